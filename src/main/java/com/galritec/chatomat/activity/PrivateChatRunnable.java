package com.galritec.chatomat.activity;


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
        // DropdownMenuEndIconDelegate is package-private: target is the Runnable it posts from
        // afterEditTextChanged, the library's own lambda for this body (read the popup state once,
        // pass it to setEndIconChecked, then store it in dropdownPopupDirty).
        ((Runnable)this.target).run();
        return;
      }
    }
  }
}
