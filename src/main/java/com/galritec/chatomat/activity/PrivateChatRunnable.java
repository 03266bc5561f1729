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
        // Was Material's DropdownMenuEndIconDelegate reading its popup state (package-private in
        // material, so out of reach here); nothing builds this runnable with a kind other than 0.
        throw new IllegalArgumentException("kind " + this.kind);
      }
    }
  }
}
