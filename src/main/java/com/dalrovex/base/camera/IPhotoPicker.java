/*
 * Contract for receiving a picked image, handed back as a string.
 */
package com.dalrovex.base.camera;

public interface IPhotoPicker {
    void setImageUri(String image);

}
