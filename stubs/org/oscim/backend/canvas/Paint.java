// Stand-in for the VTM-like map engine (not served): the paint type of its canvas API.
package org.oscim.backend.canvas;

public interface Paint {
}
