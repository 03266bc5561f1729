package com.galritec.chatomat.activity;

import dropdown.DropdownIconDelegate;

public final class PrivateChatRunnable
  implements Runnable
{
  // selects which task this shared runnable runs
  public final int kind;
  public final Object target;
  
  public PrivateChatRunnable(Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
      PrivateChatActivity.updateChat((PrivateChatActivity)this.target);
      return;
    default: 
      {
        // The popup state is read once, so the callback and the stored flag get the same value.
        DropdownIconDelegate delegate = (DropdownIconDelegate)this.target;
        boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
        // The callback runs before popupShowing is updated, so the field still holds the previous
        // state during the call.
        delegate.onPopupStateChanged(popupShowing);
        delegate.popupShowing = popupShowing;
        return;
      }
    }
  }
}
