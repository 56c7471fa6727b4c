/*
 * Hands a player its IPlayerCallBack and passes it status strings.
 */
package com.talvavo.cast.core.impl;

public interface IPlayerBinder {
    void setIPlayerCallBack(IPlayerCallBack playerCallBack);

    void setPlayerStatus(String status);
}
