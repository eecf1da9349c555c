package com.selvotro.ui.getting.state;

import com.selvotro.fs.DownloadCounter;

@SuppressWarnings("all")
public final class GettingStatusFactory implements a.a.b_2 {
  private final javax.a.a_2<DownloadCounter> provider;

  public GettingStatusFactory(javax.a.a_2<DownloadCounter> provider) {
    // Only checked when assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public Object b() {
    return create();
  }

  public GettingStatus create() {
    return new GettingStatus(provider.b());
  }

  public static a.a.b_2<GettingStatus> create(javax.a.a_2<DownloadCounter> provider) {
    return new GettingStatusFactory(provider);
  }
}
