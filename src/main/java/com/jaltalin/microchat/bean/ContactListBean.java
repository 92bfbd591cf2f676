package com.jaltalin.microchat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact that holds other contacts. contacts starts as an empty list.
 */
public final class ContactListBean extends ContactBean
{
  public List contacts = new ArrayList();

  public ContactListBean()
  {
  }

  /**
   * Uses the same argument order as the ContactBean constructor.
   */
  public ContactListBean(int paramInt1, int paramInt2, String paramString1, int paramInt3, int paramInt4, String paramString2, String paramString3)
  {
    super(paramInt1, paramInt2, paramString1, paramInt3, paramInt4, paramString2, paramString3);
  }
}
