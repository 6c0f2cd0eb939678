/*
 * Plain holder for one facility entry built by FacilityAdapter: display name, code string and
 * drawable resource id.
 */
package unnamed;

/**
 * 配套设施 (电梯 / 卫生间等)
 */

public class FacilityItem {
    public String name;

    public String code;

    public int iconRes;

    final FacilityAdapter adapter;

    public FacilityItem(FacilityAdapter adapter) {
        this.adapter = adapter;
    }
}
