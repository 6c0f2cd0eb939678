/*
 * Deletes single files or whole directory trees given as path strings. deletePath checks that the
 * path exists and passes it to deleteFile or deleteDirectory. deleteDirectory recurses depth-first
 * and removes each directory only after its contents are gone. Every method reports success as a
 * boolean rather than throwing.
 */
package unnamed;

import java.io.File;

/**
 * 文件删除工具类
 */
public class FileUtil {
     public static boolean deleteFile(String path)
     {                   
        File file =  new File(path);
        // Deletion is only tried on an existing regular file, so directories and missing paths
        // give false.
        if (file.isFile() && file.exists())
        {
           return file.delete();
        }
        return false;
    }
   
    public static boolean deleteDirectory(String path)
    {
       if(!path.endsWith(File.separator))
       {
              path = path + File.separator;
      } 
      File dirFile = new File(path);
      if(!dirFile.exists() || !dirFile.isDirectory())
      {
             return false;
      }
   
      boolean flag = true;
     File[] files = dirFile.listFiles();
     // The first child that cannot be removed stops the loop, so a failure can leave the tree
     // partly deleted and keeps the directory itself.
     for(int i =0; i < files.length ; i++)
     {
         if(files[i].isFile())
             {
                       flag = deleteFile(files[i].getAbsolutePath());
                       if(!flag)
                       {
                                  break;
                      }
              }
             else
              {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                   if(!flag)
                   {
                           break;
                  }
             }
       }
  
      if(!flag)
      {
         return false;
      }
 
      if(dirFile.delete())
      {
             return true;
      }
      else
      {
             return false;
      }                             
}
  
//删除文件或目录
public static boolean deletePath(String path)
{
  File file = new File(path);
  if(!file.exists())
  {
      return false;
  }

  if(file.isFile())
  {
	  return deleteFile(path);
  }
  else
  {
      return deleteDirectory(path);
  }
}
}
