/*
 * Builds a three-level tree of object-graph containers: one player container made from a Context,
 * a PlayerConfig, a b0 bridge and a listener; playlist containers made from it, one per
 * PlaylistConfig; and source containers made from a player and a playlist container, one per
 * source string, source config and SourceLiveConfig. A playlist also hands out a fourth, nested
 * container on demand. Each container fills its Provider fields once in its constructor, wrapping
 * most bindings in DoubleCheck so that each binding yields one instance per container, created on
 * the first get(). Lower levels read the higher levels' private Provider fields directly, so
 * player-level objects are shared by every playlist and source below them, while playlist and
 * source objects are rebuilt for each new container. Small builder classes null-check the inputs
 * and create each level, and accessors such as getPlayer(), b(), c() and a() take results out.
 */
package com.bitmovin.player.core.x;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.b.l0;
import com.bitmovin.player.core.b.u;
import com.bitmovin.player.core.c.z;
import com.bitmovin.player.core.g.f0;
import com.bitmovin.player.core.j.r;
import com.bitmovin.player.core.j.t;
import com.bitmovin.player.core.k.a0;
import com.bitmovin.player.core.k.c0;
import com.bitmovin.player.core.k.c1;
import com.bitmovin.player.core.k.g0;
import com.bitmovin.player.core.k.s;
import com.bitmovin.player.core.k.t0;
import com.bitmovin.player.core.k.x0;
import com.bitmovin.player.core.k.y;
import com.bitmovin.player.core.playback.b0;
import com.bitmovin.player.core.playback.e0;
import com.bitmovin.player.core.playback.e1;
import com.bitmovin.player.core.playback.h0;
import com.bitmovin.player.core.playback.h1;
import com.bitmovin.player.core.playback.k0;
import com.bitmovin.player.core.playback.k1;
import com.bitmovin.player.core.playback.p0;
import com.bitmovin.player.core.playback.r0;
import com.bitmovin.player.core.playback.v0;
import com.bitmovin.player.core.playback.w;
import com.bitmovin.player.core.t.n0;
import com.bitmovin.player.core.t.v;
import com.bitmovin.player.core.t.x;
import com.bitmovin.player.core.y.b1;
import com.bitmovin.player.core.y.d1;
import com.bitmovin.player.core.y.f1;
import com.bitmovin.player.core.y.i1;
import com.bitmovin.player.core.y.m0;
import com.bitmovin.player.core.y.m1;
import com.bitmovin.player.core.y.o0;
import com.bitmovin.player.core.y.q0;
import com.bitmovin.player.core.y.u0;
import com.bitmovin.player.core.y.w0;
import com.bitmovin.player.core.y.y0;
import com.bitmovin.player.core.y.z0;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

// Dagger wiring for the player, playlist and source scoped components.
public abstract class d {

  /**
   * Entry point: returns a new builder on every call, and nothing is created until that builder's
   * a(...) runs.
   */
  public static m.a a() {
    return new b();
  }

  /**
   * Builder for the player container; it keeps no state, so one instance can build any number of
   * independent player containers.
   */
  private static final class b implements m.a {
    @Override
    public m a(Context context, PlayerConfig config, b0 nativeBridge,
        com.bitmovin.player.core.b0.l listener) {
      // checkNotNull throws a NullPointerException on a null argument, so any missing input fails
      // here before a single provider exists.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(nativeBridge);
      Preconditions.checkNotNull(listener);
      // A fresh y.g and y.a object is made for each container; they reach only the init method,
      // where a few factories read them, and are not kept in fields.
      return new g(new com.bitmovin.player.core.y.g(), new com.bitmovin.player.core.y.a(), context, config,
          nativeBridge, listener);
    }
  }

  // Player scope: holds the providers shared by every playlist and source.
  private static final class g implements m {
    /**
     * One provider per binding; the playlist, source and nested containers read many of these
     * fields directly (a.f_3, a.l_2, a.y and others), so renaming or removing one breaks those
     * classes too.
     */
    private Provider A;
    private Provider B;
    private Provider C;
    private Provider D;
    private Provider E;
    private Provider F;
    private Provider G;
    private Provider H;
    private Provider I;
    private Provider J;
    private Provider K;
    private Provider L;
    private Provider M;
    private Provider N;
    private Provider O;
    private Provider P;
    private Provider Q;
    private Provider R;
    private Provider S;
    private Provider T;
    private Provider U;
    private Provider V;
    private Provider W;
    private Provider X;
    private Provider b_3;
    private Provider c_3;
    private Provider d_3;
    private Provider e_3;
    private Provider f_3;
    private Provider g_3;
    private Provider h_2;
    private Provider i_2;
    private Provider j_2;
    private Provider k_3;
    private Provider l_2;
    private Provider m_2;
    private Provider n;
    private Provider o;
    private Provider p;
    private Provider q_2;
    private Provider r;
    private Provider s_2;
    private Provider t_2;
    private Provider u;
    private Provider v;
    private Provider w;
    private Provider x;
    private Provider y;
    private Provider z;
    /**
     * Self-reference passed to each playlist builder in a(), so the builder holds this container
     * itself rather than copies of its fields.
     */
    private final g a = this;

    @Override
    public Player getPlayer() {
      // R is memoized, so the first call creates the Player and every later call returns that same
      // instance.
      return (Player) R.get();
    }

    /**
     * Private, so only builder b can create player containers; all wiring happens in the init
     * method it calls.
     */
    private g(com.bitmovin.player.core.y.g playerModuleParam, com.bitmovin.player.core.y.a appModuleParam,
        Context context, PlayerConfig config, b0 nativeBridgeParam,
        com.bitmovin.player.core.b0.l listenerParam) {
      a(playerModuleParam, appModuleParam, context, config, nativeBridgeParam, listenerParam);
    }

    /**
     * Fields are assigned in dependency order: each factory call receives the fields' current
     * values, so a field must be set before any line that passes it, and moving a line above the
     * one that assigns its input would pass null into the factory.
     */
    private void a(com.bitmovin.player.core.y.g playerModuleParam, com.bitmovin.player.core.y.a appModuleParam,
        Context context, PlayerConfig config, b0 nativeBridgeParam,
        com.bitmovin.player.core.b0.l listenerParam) {
      // The config is wrapped as-is, not memoized; every get() returns this exact object.
      b_3 = InstanceFactory.create(config);
      // The nested assignments run innermost first: c_3 (the Context) is set, then d_3 from it,
      // then e_3, then f_3, so all four fields are ready once this statement ends.
      f_3 = DoubleCheck.provider(com.bitmovin.player.core.a0.g.a(e_3 = DoubleCheck.provider(com.bitmovin.player.core.y.i.a(playerModuleParam,
          d_3 = DoubleCheck.provider(com.bitmovin.player.core.y.j.a(playerModuleParam, c_3 = InstanceFactory.create(context)))))));
      g_3 = DoubleCheck.provider(com.bitmovin.player.core.o.k.a());
      // The local variable and h_2 hold one and the same memoized provider; the alias is used only
      // for the next call.
      Provider provider = h_2 = DoubleCheck.provider(b1.a(b_3));
      i_2 = DoubleCheck.provider(com.bitmovin.player.core.o.e.a(g_3, provider));
      j_2 = DoubleCheck.provider(com.bitmovin.player.core.l.c.a(c_3, b_3));
      k_3 = DoubleCheck.provider(com.bitmovin.player.core.v.b.a(c_3, f_3));
      l_2 = DoubleCheck.provider(com.bitmovin.player.core.y.m.a());
      m_2 = InstanceFactory.create(nativeBridgeParam);
      Provider provider1 = n = DoubleCheck.provider(com.bitmovin.player.core.l.f.a(l_2));
      o = DoubleCheck.provider(com.bitmovin.player.core.n.c.a(l_2, f_3, m_2, j_2, k_3, provider1));
      p = DoubleCheck.provider(t.a(i_2));
      Provider provider2 = q_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.b.a(b_3));
      r = DoubleCheck.provider(com.bitmovin.player.core.v0.d.a(c_3, provider2, b_3));
      s_2 = DoubleCheck.provider(com.bitmovin.player.core.b0.c.a());
      // t_2 is assigned inside the argument, so it exists before u is built from it; provider3
      // aliases u.
      Provider provider3 = u = DoubleCheck.provider(com.bitmovin.player.core.c0.b.a(t_2 = DoubleCheck.provider(com.bitmovin.player.core.c0.d.a())));
      v = DoubleCheck.provider(com.bitmovin.player.core.b0.k.a(l_2, provider3, k_3));
      w = DoubleCheck.provider(com.bitmovin.player.core.w0.b.a());
      // InstanceFactory implements Factory, so the cast only narrows the static type of the
      // listener provider x for the call below.
      Factory factory = (Factory) (x = InstanceFactory.create(listenerParam));
      // y takes ten inputs, among them the listener through factory; besides B and R here, it is
      // passed as a.y to many playlist and source bindings.
      y = DoubleCheck.provider(com.bitmovin.player.core.b0.i.a(c_3, i_2, l_2, f_3, r, s_2, u, v, w, factory));
      Provider provider4 = z = DoubleCheck.provider(com.bitmovin.player.core.u.f.a());
      A = DoubleCheck.provider(com.bitmovin.player.core.u.c.a(f_3, j_2, provider4));
      B = DoubleCheck.provider(r0.a(l_2, i_2, f_3, y));
      C = DoubleCheck.provider(com.bitmovin.player.core.z.l.a());
      D = DoubleCheck.provider(com.bitmovin.player.core.d2.d.a(c_3, f_3));
      // E is assigned inside the call and F is built from it; provider5 aliases F, which joins D
      // in G below.
      Provider provider5 = F = DoubleCheck.provider(com.bitmovin.player.core.b2.m.a(E = DoubleCheck.provider(m1.a())));
      G = DoubleCheck.provider(com.bitmovin.player.core.b2.g.a(f_3, D, provider5));
      H = DoubleCheck.provider(com.bitmovin.player.core.w1.f.a(f_3));
      I = DoubleCheck.provider(com.bitmovin.player.core.a1.c.a(f_3));
      J = DoubleCheck.provider(com.bitmovin.player.core.y.b.a(appModuleParam));
      // K is set inside the call; L is read by M here and, as a.L, by several playlist bindings.
      Provider provider6 = L = DoubleCheck.provider(d1.a(K = DoubleCheck.provider(com.bitmovin.player.core.y1.q.a()),
          c_3));
      M = DoubleCheck.provider(c1.a(l_2, i_2, f_3, provider6));
      N = DoubleCheck.provider(g0.a(e_3, f_3));
      Provider provider7 = O = DoubleCheck.provider(com.bitmovin.player.core.a0.i.a(e_3));
      Provider provider8 = P = DoubleCheck.provider(s.a(i_2, f_3, provider7));
      Provider provider9;
      Q = provider9 = DoubleCheck.provider(t0.a(L, provider8));
      // R takes nineteen providers, which is why Q (provider9) and every other input are assigned
      // above it.
      R = DoubleCheck.provider(com.bitmovin.player.core.a.d.a(b_3, e_3, f_3, i_2, j_2, k_3, o, p, y, A, B, C, G,
          H, I, J, M, N, provider9));
      // S to X are not inputs to R; they are read only by lower containers (as a.S, a.T, a.U, a.V,
      // a.W and a.X), so they can follow it.
      S = DoubleCheck.provider(com.bitmovin.player.core.y1.l.a());
      T = DoubleCheck.provider(com.bitmovin.player.core.y1.g.a(c_3));
      U = DoubleCheck.provider(com.bitmovin.player.core.y.k.a(playerModuleParam, c_3));
      V = DoubleCheck.provider(f0.a());
      W = DoubleCheck.provider(com.bitmovin.player.core.y.h.a(playerModuleParam, c_3));
      X = DoubleCheck.provider(com.bitmovin.player.core.o0.g.a(A));
    }

    /**
     * Each call returns a new playlist builder bound to this container, so every playlist it
     * creates shares this container's providers.
     */
    @Override
    public com.bitmovin.player.core.x.i.a a() {
      return new e(a);
    }
  }

  // Playlist scope: built from a PlaylistConfig on top of the player scope.
  private static final class f implements com.bitmovin.player.core.x.i {
    /**
     * Providers owned by this playlist container; several names match fields of g (f_3, g_3, l_2
     * and more) but hold different bindings, so a.f_3 (player level) and f_3 (this level) must not
     * be mixed up.
     */
    private Provider A;
    private Provider A0;
    private Provider B;
    private Provider B0;
    private Provider C;
    private Provider C0;
    private Provider D;
    private Provider D0;
    private Provider E;
    private Provider E0;
    private Provider F;
    private Provider F0;
    private Provider G;
    private Provider G0;
    private Provider H;
    private Provider H0;
    private Provider I;
    private Provider I0;
    private Provider J;
    private Provider J0;
    private Provider K;
    private Provider K0;
    private Provider L;
    private Provider M;
    private Provider N;
    private Provider O;
    private Provider P;
    private Provider Q;
    private Provider R;
    private Provider S;
    private Provider T;
    private Provider U;
    private Provider V;
    private Provider W;
    private Provider X;
    private Provider Y;
    private Provider Z;
    private Provider a0_2;
    private Provider b0_2;
    private Provider c_3;
    private Provider c0_2;
    private Provider d_3;
    private Provider d0;
    private Provider e_3;
    private Provider e0_2;
    private Provider f_3;
    private Provider f0;
    private Provider g_3;
    private Provider g0_2;
    private Provider h_2;
    private Provider h0_2;
    private Provider i_2;
    private Provider i0;
    private Provider j_2;
    private Provider j0;
    private Provider k_3;
    private Provider k0_2;
    private Provider l_2;
    private Provider l0;
    private Provider m_2;
    private Provider m0;
    private Provider n_2;
    private Provider n0_2;
    private Provider o;
    private Provider o0;
    private Provider p_2;
    private Provider p0_2;
    private Provider q_2;
    private Provider q0;
    private Provider r_2;
    private Provider r0;
    private Provider s_2;
    private Provider s0;
    private Provider t_2;
    private Provider t0;
    private Provider u_3;
    private Provider u0;
    private Provider v_2;
    private Provider v0_2;
    private Provider w_2;
    private Provider w0;
    private Provider x_2;
    private Provider x0_2;
    private Provider y_2;
    private Provider y0_2;
    private Provider z_2;
    private Provider z0_2;
    /**
     * Self-reference passed to the source and nested builders, which keep it as their playlist
     * container.
     */
    private final f b_3 = this;
    /**
     * Parent player container; nested classes of one outer class may read each other's private
     * fields, which is how a.b_3, a.f_3 and the rest are reached.
     */
    private final g a;

    /**
     * a must be assigned before the init call, because that method dereferences it on its first
     * line; swapping these two statements would throw a NullPointerException.
     */
    private f(g playerComponent, PlaylistConfig config) {
      a = playerComponent;
      a(config);
    }

    /**
     * Same ordering rule as the player init: each field is set before it is passed on, and
     * player-level inputs come through a.
     */
    private void a(PlaylistConfig config) {
      // c_3 here wraps the PlaylistConfig, whereas a.c_3 wraps the Context.
      c_3 = InstanceFactory.create(config);
      d_3 = DoubleCheck.provider(z0.a(a.b_3, c_3));
      e_3 = DoubleCheck.provider(com.bitmovin.player.core.o.c.a(a.i_2, d_3));
      // f_3 combines the player's f_3 and b_3 with this level's e_3 and c_3; its value is what b()
      // returns.
      Provider provider = f_3 = DoubleCheck.provider(com.bitmovin.player.core.l.q.a(a.f_3, e_3, c_3, a.b_3));
      g_3 = DoubleCheck.provider(com.bitmovin.player.core.l.n.a(e_3, provider));
      h_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.f.a(a.i_2, g_3));
      i_2 = DoubleCheck.provider(k0.a(a.f_3, a.c_3, a.b_3, g_3, a.r, h_2, a.y));
      j_2 = DoubleCheck.provider(com.bitmovin.player.core.t.b.a(e_3, a.y, a.S, a.l_2, a.b_3, g_3));
      // k_3 is assigned inside the argument, so it exists before l_2 is built from it.
      l_2 = DoubleCheck.provider(com.bitmovin.player.core.t.f.a(k_3 = DoubleCheck.provider(com.bitmovin.player.core.j.b.a(g_3))));
      m_2 = DoubleCheck.provider(com.bitmovin.player.core.t.d.a(a.y));
      n_2 = DoubleCheck.provider(com.bitmovin.player.core.t.k.a(a.l_2, e_3, a.f_3, a.j_2, a.y, j_2, l_2, m_2, g_3));
      o = DoubleCheck.provider(v.a(e_3, g_3, a.y));
      p_2 = DoubleCheck.provider(n0.a(a.l_2, e_3, a.b_3, a.f_3));
      q_2 = DoubleCheck.provider(p0.a(e_3, g_3, n_2));
      r_2 = DoubleCheck.provider(x.a(e_3));
      // s_2 is assigned inside the call and, within this container, serves only as an input to
      // t_2.
      t_2 = DoubleCheck.provider(y0.a(s_2 = DoubleCheck.provider(e0.a(a.l_2, e_3, a.f_3, a.j_2, a.y, g_3, q_2,
          r_2)), n_2));
      u_3 = DoubleCheck.provider(com.bitmovin.player.core.e1.f.a(e_3, a.f_3, a.y));
      v_2 = DoubleCheck.provider(com.bitmovin.player.core.j1.d.a(a.f_3, a.T, g_3, a.j_2, a.y, a.r, a.q_2, a.e_3));
      w_2 = DoubleCheck.provider(com.bitmovin.player.core.d1.g.a(a.f_3, g_3, a.j_2, a.y, a.r, a.q_2, a.e_3));
      x_2 = DoubleCheck.provider(com.bitmovin.player.core.i.i.a());
      // Three-deep nesting: y_2 is set first from the player's b_3, then z_2 from y_2, then A from
      // z_2; A and x_2 both feed B.
      A = DoubleCheck.provider(com.bitmovin.player.core.y.f.a(z_2 = DoubleCheck.provider(com.bitmovin.player.core.d.c.a(y_2 = DoubleCheck.provider(com.bitmovin.player.core.y.e.a(a.b_3))))));
      B = DoubleCheck.provider(com.bitmovin.player.core.e.c.a(a.l_2, A, x_2));
      // Hands out a fresh builder for the nested component on every get().
      C = new Provider() {
        @Override
        public com.bitmovin.player.core.x.h.a get() {
          // The builder captures this playlist container and its player; the d_2 it creates reads
          // b.u0 and b.G0, which are assigned further down, so builders from C must not be used
          // before this init method returns.
          return new c(f.this.a, f.this.b_3);
        }
      };
      // D receives the provider C itself, not an instance it produced.
      D = DoubleCheck.provider(com.bitmovin.player.core.b.b0.a(a.f_3, a.b_3, a.J, x_2, B, C));
      E = DoubleCheck.provider(com.bitmovin.player.core.b.s.a(a.l_2, e_3, D));
      F = DoubleCheck.provider(com.bitmovin.player.core.j1.l.a(a.v, a.S));
      G = DoubleCheck.provider(com.bitmovin.player.core.l.t.a(a.k_3, a.y, g_3));
      H = DoubleCheck.provider(com.bitmovin.player.core.a1.f.a(n_2));
      I = DoubleCheck.provider(com.bitmovin.player.core.b2.c.a(a.f_3, g_3, a.D, a.G, a.F));
      // J gathers nineteen providers across both levels, including the player's a.G alongside I,
      // which this level builds from a.G.
      J = DoubleCheck.provider(h0.a(e_3, a.f_3, a.j_2, n_2, o, p_2, t_2, u_3, v_2, w_2, D, E, F, G, H, I, a.G,
          a.r, a.y));
      K = DoubleCheck.provider(com.bitmovin.player.core.m.c.a(a.l_2, e_3, a.f_3, a.m_2, a.j_2, a.U, a.n, a.S));
      L = DoubleCheck.provider(com.bitmovin.player.core.w1.d.a(e_3, a.y, a.f_3, g_3));
      M = DoubleCheck.provider(w.a(e_3, a.f_3, a.y));
      N = DoubleCheck.provider(com.bitmovin.player.core.k.n.a(a.K, a.l_2, a.f_3));
      O = DoubleCheck.provider(c0.a(a.L, g_3, a.i_2, a.l_2));
      P = DoubleCheck.provider(x0.a(a.b_3, a.K, g_3, a.L, N, O));
      // Q is read again by the source level as b_3.Q.
      Provider provider1 = Q = DoubleCheck.provider(a0.a(a.f_3, L));
      R = DoubleCheck.provider(y.a(O, provider1));
      S = DoubleCheck.provider(com.bitmovin.player.core.k.j.a(a.L, R, a.O, a.f_3, a.e_3));
      T = DoubleCheck.provider(com.bitmovin.player.core.k.g.a(a.L, a.e_3, a.f_3, g_3, S, O));
      U = DoubleCheck.provider(com.bitmovin.player.core.l.z0.a(e_3, g_3, P, a.L, T, a.e_3, a.f_3, a.j_2));
      Provider provider2 = V = DoubleCheck.provider(com.bitmovin.player.core.t.q.a(T, a.f_3, a.j_2));
      W = DoubleCheck.provider(f1.a(U, provider2));
      X = DoubleCheck.provider(com.bitmovin.player.core.t.g0.a(T));
      Y = DoubleCheck.provider(com.bitmovin.player.core.t.h.a(a.l_2, e_3, o, X));
      Z = DoubleCheck.provider(v0.a(a.l_2, e_3, a.f_3, t_2, W, Y));
      a0_2 = DoubleCheck.provider(com.bitmovin.player.core.t.e0.a(a.l_2, e_3, a.f_3, g_3, a.y, Y));
      b0_2 = DoubleCheck.provider(com.bitmovin.player.core.w1.b.a(e_3, f_3, g_3, a.f_3, i_2, P, t_2, W));
      c0_2 = DoubleCheck.provider(r.a(g_3, a.p));
      d0 = DoubleCheck.provider(com.bitmovin.player.core.j.h.a(a.l_2, e_3, a.s_2));
      e0_2 = DoubleCheck.provider(com.bitmovin.player.core.k1.e.a(a.l_2, e_3, a.f_3, g_3, a.y, a.v));
      f0 = DoubleCheck.provider(com.bitmovin.player.core.m0.b.a(e_3, g_3, a.y));
      g0_2 = DoubleCheck.provider(com.bitmovin.player.core.b1.b0.a(a.l_2, e_3, g_3, a.f_3, a.y));
      h0_2 = DoubleCheck.provider(com.bitmovin.player.core.e1.j.a(e_3, a.l_2, u_3));
      i0 = DoubleCheck.provider(k1.a(q_2, a.b_3));
      j0 = DoubleCheck.provider(com.bitmovin.player.core.l.n0.a(e_3, g_3, a.l_2, q_2, r_2, j_2, n_2, i0));
      k0_2 = DoubleCheck.provider(com.bitmovin.player.core.j1.i.a(T, a.f_3, g_3));
      l0 = DoubleCheck.provider(com.bitmovin.player.core.d1.k.a(T, a.f_3, g_3));
      m0 = DoubleCheck.provider(com.bitmovin.player.core.k.z0.a(e_3, T));
      n0_2 = DoubleCheck.provider(com.bitmovin.player.core.k.v0.a(e_3, T));
      o0 = DoubleCheck.provider(com.bitmovin.player.core.b2.i.a());
      p0_2 = DoubleCheck.provider(com.bitmovin.player.core.l.c1.a(e_3, a.L, T, a.f_3, a.j_2, V, X, W, k0_2, l0,
          m0, n0_2, H, o0, Q, O, S));
      q0 = DoubleCheck.provider(com.bitmovin.player.core.k.w.a(e_3, a.f_3, g_3, b0_2, t_2, J, P, p0_2, a.O));
      r0 = DoubleCheck.provider(com.bitmovin.player.core.e1.p.a(a.l_2, e_3, T));
      s0 = DoubleCheck.provider(com.bitmovin.player.core.c1.m.a(a.l_2, e_3, T));
      // t0 backs c() and takes twenty-seven providers, so every one of them must be assigned above
      // this line.
      t0 = DoubleCheck.provider(com.bitmovin.player.core.l.j.a(c_3, e_3, a.f_3, f_3, g_3, i_2, J, K, L, M, Z,
          a0_2, b0_2, c0_2, d0, e0_2, f0, g0_2, h0_2, Y, j0, a.N, P, p0_2, q0, r0, s0));
      // None of u0 to K0 is an input to t0: u0 and G0 are read by the nested d_2 container, and
      // H0, J0 and K0 by the source level.
      u0 = DoubleCheck.provider(u.a(a.f_3));
      v0_2 = DoubleCheck.provider(com.bitmovin.player.core.h.c.a(a.f_3, n_2, e_3, a.l_2, t_2, a.e_3, a.b_3));
      w0 = DoubleCheck.provider(com.bitmovin.player.core.c.x.a(e_3, a.f_3, n_2, t_2));
      // x0_2 is assigned inside the call and is passed nowhere else in this container.
      y0_2 = DoubleCheck.provider(z.a(x0_2 = DoubleCheck.provider(com.bitmovin.player.core.c.r.a(x_2, a.f_3))));
      z0_2 = DoubleCheck.provider(com.bitmovin.player.core.c.v.a(a.l_2, n_2, a.f_3, w0, e_3, A, x_2, a.b_3, y0_2));
      A0 = DoubleCheck.provider(com.bitmovin.player.core.y.d.a(a.b_3));
      B0 = DoubleCheck.provider(com.bitmovin.player.core.g.l.a(a.l_2));
      C0 = DoubleCheck.provider(com.bitmovin.player.core.g.h.a(a.l_2, a.f_3, B0));
      D0 = DoubleCheck.provider(com.bitmovin.player.core.g.n.a());
      E0 = DoubleCheck.provider(com.bitmovin.player.core.g.h0.a(e_3, a.l_2, a.b_3));
      F0 = DoubleCheck.provider(com.bitmovin.player.core.g.p.a(a.V, a.l_2, a.c_3, e_3, a.f_3, a.b_3, A0, n_2, t_2,
          a.J, B0, C0, D0, E0));
      G0 = DoubleCheck.provider(com.bitmovin.player.core.b.y.a(a.f_3, v0_2, z0_2, F0));
      H0 = DoubleCheck.provider(com.bitmovin.player.core.y1.j.a());
      // I0 is assigned inside the call, so it exists before J0 is built from it.
      J0 = DoubleCheck.provider(com.bitmovin.player.core.g1.d.a(I0 = DoubleCheck.provider(com.bitmovin.player.core.f1.b.a())));
      K0 = DoubleCheck.provider(com.bitmovin.player.core.z.g.a(a.C, a.c_3, a.j_2, a.f_3));
    }

    @Override
    public h1 b() {
      // f_3 is memoized, so repeated calls return one instance per playlist container.
      return (h1) f_3.get();
    }

    @Override
    public com.bitmovin.player.core.l.x0 c() {
      // The first call builds the object behind t0; later calls return that same object.
      return (com.bitmovin.player.core.l.x0) t0.get();
    }

    @Override
    public q.a a() {
      // Each call returns a new source builder holding this container and its player parent.
      return new h(a, b_3);
    }
  }

  // Source scope: built per source on top of the player and playlist scopes.
  private static final class i implements q {
    /**
     * Source-level providers; here b_3 is the playlist container and c_3 this container, unlike f
     * and g, where those names hold bindings.
     */
    private Provider A;
    private Provider B;
    private Provider C;
    private Provider D;
    private Provider E;
    private Provider F;
    private Provider G;
    private Provider H;
    private Provider I;
    private Provider J;
    private Provider K;
    private Provider L;
    private Provider M;
    private Provider N;
    private Provider O;
    private Provider P;
    private Provider Q;
    private Provider R;
    private Provider S;
    private Provider T;
    private Provider U;
    private Provider V;
    private Provider W;
    private Provider X;
    private Provider Y;
    private Provider Z;
    private Provider a0;
    private Provider b0;
    private Provider c0;
    private Provider d_3;
    private Provider d0;
    private Provider e_3;
    private Provider e0;
    private Provider f_3;
    private Provider f0_2;
    private Provider g_3;
    private Provider g0;
    private Provider h_2;
    private Provider h0;
    private Provider i_2;
    private Provider i0;
    private Provider j;
    private Provider j0;
    private Provider k_3;
    private Provider k0_2;
    private Provider l_2;
    private Provider l0;
    private Provider m_2;
    private Provider m0;
    private Provider n_2;
    private Provider n0;
    private Provider o_2;
    private Provider o0;
    private Provider p_2;
    private Provider p0;
    private Provider q_2;
    private Provider r_2;
    private Provider s;
    private Provider t;
    private Provider u;
    private Provider v_2;
    private Provider w;
    private Provider x_2;
    private Provider y;
    private Provider z;
    private final i c_3 = this;
    private final g a;
    private final f b_3;

    /**
     * Fills every field from the three source inputs and the parents' providers, in dependency
     * order; it reads a and b_3, so it must run only after the constructor has set both.
     */
    private void a(String sourceParam, com.bitmovin.player.core.a0.a source_configParam, SourceLiveConfig config) {
      // d_3 wraps the source string and is set inside the call, so it is ready before e_3 and
      // every later binding that takes it.
      e_3 = DoubleCheck.provider(com.bitmovin.player.core.o.x.a(d_3 = InstanceFactory.create(sourceParam)));
      f_3 = DoubleCheck.provider(com.bitmovin.player.core.o.g.a(b_3.e_3, e_3));
      // g_3 wraps the source config and is set inside the call; h_2, built from it and the
      // player's f_3, is passed to many bindings below.
      h_2 = DoubleCheck.provider(i1.a(g_3 = InstanceFactory.create(source_configParam), a.f_3));
      i_2 = DoubleCheck.provider(com.bitmovin.player.core.t.n.a(a.l_2, f_3, h_2));
      j = DoubleCheck.provider(com.bitmovin.player.core.l.h.a(d_3, h_2, f_3, b_3.g_3));
      k_3 = DoubleCheck.provider(com.bitmovin.player.core.b1.e.a(a.j_2));
      l_2 = DoubleCheck.provider(com.bitmovin.player.core.v.d.a(a.c_3, h_2));
      m_2 = DoubleCheck.provider(com.bitmovin.player.core.j1.f.a(d_3, b_3.g_3, k_3, l_2));
      n_2 = DoubleCheck.provider(com.bitmovin.player.core.b1.l.a());
      o_2 = DoubleCheck.provider(com.bitmovin.player.core.e1.h.a(a.b_3, d_3, b_3.g_3, n_2));
      p_2 = DoubleCheck.provider(com.bitmovin.player.core.d1.i.a(d_3, b_3.g_3, k_3, l_2));
      q_2 = DoubleCheck.provider(com.bitmovin.player.core.c1.g.a());
      Provider provider = r_2 = DoubleCheck.provider(com.bitmovin.player.core.c1.i.a(d_3, b_3.g_3, p_2, l_2, q_2));
      s = DoubleCheck.provider(com.bitmovin.player.core.b1.i.a(d_3, f_3, m_2, o_2, provider, h_2));
      Provider provider1 = t = DoubleCheck.provider(com.bitmovin.player.core.m0.f.a(a.j_2));
      u = DoubleCheck.provider(com.bitmovin.player.core.j.k.a(d_3, f_3, provider1));
      v_2 = DoubleCheck.provider(com.bitmovin.player.core.j.m.a(d_3, f_3, a.l_2, u, a.y, h_2, a.K));
      w = DoubleCheck.provider(com.bitmovin.player.core.b1.n.a(d_3, f_3, q_2));
      x_2 = DoubleCheck.provider(com.bitmovin.player.core.m0.x.a(d_3, a.l_2, f_3, a.y, j, s, v_2, w, a.r, h_2));
      y = DoubleCheck.provider(com.bitmovin.player.core.f1.i.a());
      z = DoubleCheck.provider(com.bitmovin.player.core.f1.d.a(a.W, a.l_2));
      // A is set inside the inner call and B is built from it; provider2 aliases B.
      Provider provider2 = B = DoubleCheck.provider(com.bitmovin.player.core.i1.b.a(A = DoubleCheck.provider(com.bitmovin.player.core.y.k1.a())));
      C = DoubleCheck.provider(com.bitmovin.player.core.i1.g.a(z, provider2, l_2));
      D = DoubleCheck.provider(com.bitmovin.player.core.h1.c.a(a.l_2, z, l_2, b_3.H0));
      // E is assigned inside the call and read again below by N.
      F = DoubleCheck.provider(com.bitmovin.player.core.o0.i.a(E = DoubleCheck.provider(com.bitmovin.player.core.y.h1.a())));
      // G draws on all three levels: player providers through a, the playlist's g_3, J0 and H0
      // through b_3, and this container's own fields.
      G = DoubleCheck.provider(com.bitmovin.player.core.f1.g.a(d_3, a.l_2, f_3, h_2, b_3.g_3, a.b_3, a.y, a.T,
          l_2, y, C, D, b_3.J0, b_3.H0, F));
      H = DoubleCheck.provider(com.bitmovin.player.core.y.v0.a());
      I = DoubleCheck.provider(com.bitmovin.player.core.y.t0.a());
      Provider provider3 = J = DoubleCheck.provider(u0.a());
      K = DoubleCheck.provider(w0.a(H, I, provider3));
      L = DoubleCheck.provider(com.bitmovin.player.core.q0.e.a(a.c_3, a.j_2, a.w));
      // M wraps the SourceLiveConfig unmemoized; it goes to N and straight into p0.
      M = InstanceFactory.create(config);
      N = DoubleCheck.provider(com.bitmovin.player.core.q0.h.a(a.j_2, M, a.X, t, E, h_2));
      O = DoubleCheck.provider(com.bitmovin.player.core.q0.k.a(l_2, a.y));
      P = DoubleCheck.provider(com.bitmovin.player.core.b1.q.a(d_3, f_3, h_2));
      Q = DoubleCheck.provider(com.bitmovin.player.core.b0.f.a(a.b_3));
      R = DoubleCheck.provider(com.bitmovin.player.core.q0.i.a(d_3, a.b_3, a.e_3, b_3.g_3, x_2, L, N, O, P, Q,
          f_3));
      S = DoubleCheck.provider(com.bitmovin.player.core.j1.b.a(a.l_2, f_3, h_2));
      T = DoubleCheck.provider(com.bitmovin.player.core.k1.c.a(a.l_2, d_3, f_3, h_2, a.y, J));
      U = DoubleCheck.provider(com.bitmovin.player.core.k1.g.a(d_3, a.l_2, f_3, h_2, a.y, H));
      V = DoubleCheck.provider(com.bitmovin.player.core.l1.q.a(b_3.H0));
      Provider provider4 = W = DoubleCheck.provider(com.bitmovin.player.core.l1.k.a());
      X = DoubleCheck.provider(com.bitmovin.player.core.l1.m.a(V, provider4));
      Y = DoubleCheck.provider(com.bitmovin.player.core.l1.o.a(d_3, a.l_2, f_3, h_2, a.y, I, X, l_2));
      Z = DoubleCheck.provider(com.bitmovin.player.core.t.k0.a(d_3, f_3, h_2, a.y));
      a0 = DoubleCheck.provider(com.bitmovin.player.core.z.e.a(d_3, a.l_2, f_3, h_2, a.y));
      b0 = DoubleCheck.provider(com.bitmovin.player.core.m0.i.a(d_3, a.b_3, b_3.e_3, b_3.g_3, b_3.K0, h_2));
      Provider provider5 = c0 = DoubleCheck.provider(com.bitmovin.player.core.j.v.a(d_3, f_3, a.s_2));
      d0 = DoubleCheck.provider(com.bitmovin.player.core.j.o.a(f_3, provider5));
      e0 = DoubleCheck.provider(com.bitmovin.player.core.b1.g.a(d_3, f_3));
      f0_2 = DoubleCheck.provider(com.bitmovin.player.core.b1.f0.a(d_3, f_3, s, a.y));
      g0 = DoubleCheck.provider(com.bitmovin.player.core.j1.p.a(f_3, h_2, a.r, a.l_2));
      h0 = DoubleCheck.provider(com.bitmovin.player.core.e1.b.a(a.l_2, f_3, h_2));
      i0 = DoubleCheck.provider(com.bitmovin.player.core.e1.r.a(f_3, h_2, a.r, a.l_2));
      j0 = DoubleCheck.provider(com.bitmovin.player.core.e1.m.a(d_3, f_3, a.l_2));
      k0_2 = DoubleCheck.provider(com.bitmovin.player.core.c1.e.a(a.l_2, f_3, h_2));
      l0 = DoubleCheck.provider(com.bitmovin.player.core.c1.o.a(a.l_2, f_3, h_2));
      m0 = DoubleCheck.provider(com.bitmovin.player.core.c1.k.a(f_3, a.r, a.l_2));
      n0 = DoubleCheck.provider(com.bitmovin.player.core.d1.e.a(d_3, f_3, a.l_2));
      o0 = DoubleCheck.provider(com.bitmovin.player.core.b1.c.a(d_3, a.l_2, b_3.g_3, f_3, h_2, a.y));
      // p0 is assigned last because it takes thirty-two providers, among them b_3.Q from the
      // playlist level and M; a() returns its value.
      p0 = DoubleCheck.provider(com.bitmovin.player.core.l.f1.a(a.y, f_3, b_3.Q, i_2, x_2, G, K, R, S, T, U, Y, Z,
          a0, b0, t, d0, P, e0, f0_2, g0, h0, i0, j0, q_2, k0_2, l0, m0, n0, l_2, o0, M));
    }

    /**
     * a and b_3 are stored before the init call, which reads both within its first statements.
     */
    private i(g playerComponent, f playlistComponent, String sourceParam,
        com.bitmovin.player.core.a0.a source_configParam, SourceLiveConfig config) {
      a = playerComponent;
      this.b_3 = playlistComponent;
      a(sourceParam, source_configParam, config);
    }

    @Override
    public e1 a() {
      // p0 is memoized, so each source container yields one instance no matter how often a() is
      // called.
      return (e1) p0.get();
    }
  }

  /**
   * Nested container, created anew by each c.create(); it builds eight providers from its player
   * parent a and playlist parent b and exposes only the last one, k, through a().
   */
  private static final class d_2 implements com.bitmovin.player.core.x.h {
    private Provider d_3;
    private Provider e;
    private Provider f_3;
    private Provider g_3;
    private Provider h;
    private Provider i;
    private Provider j;
    private Provider k;
    private final d_2 c = this;
    private final g a;
    private final f b;

    /**
     * Builds d_3, e, f_3, g_3, h, i, j and k in that order; k, built last, takes six of the seven
     * before it (all but g_3) plus b.G0.
     */
    private void b() {
      // d_3 combines player inputs (a.c_3, a.b_3) with playlist ones (b.e_3, b.u0) and feeds five
      // of the seven bindings below.
      d_3 = DoubleCheck.provider(com.bitmovin.player.core.y.r0.a(a.c_3, a.b_3, b.e_3, b.u0));
      e = DoubleCheck.provider(q0.a(a.c_3, d_3, a.J));
      f_3 = DoubleCheck.provider(com.bitmovin.player.core.y.n0.a(d_3, a.f_3, b.G0));
      g_3 = DoubleCheck.provider(com.bitmovin.player.core.b.h0.a(a.f_3));
      h = DoubleCheck.provider(m0.a(d_3, a.f_3, b.G0, g_3));
      i = DoubleCheck.provider(com.bitmovin.player.core.y.p0.a(b.e_3, a.f_3, a.l_2, a.b_3, b.n_2, h, f_3, a.J));
      Provider provider = j = DoubleCheck.provider(o0.a(d_3, b.x_2, a.J));
      k = DoubleCheck.provider(l0.a(d_3, e, f_3, h, i, provider, b.G0));
    }

    @Override
    public com.bitmovin.player.core.b.k0 a() {
      // k is memoized, so one nested container always returns the same instance.
      return (com.bitmovin.player.core.b.k0) k.get();
    }

    /**
     * Both parents are stored before b() runs, since b() reads them straight away.
     */
    private d_2(g playerComponent, f playlistComponent) {
      a = playerComponent;
      b = playlistComponent;
      b();
    }
  }

  /**
   * Source builder bound to one player and one playlist container; it holds only those two
   * references, so each a(...) call yields an independent source container that shares both
   * parents.
   */
  private static final class h implements q.a {
    private final g a;
    private final f b;

    @Override
    public q a(String source, com.bitmovin.player.core.a0.a source_config, SourceLiveConfig config) {
      // A null source, source config or live config throws a NullPointerException here, before any
      // source container is created.
      Preconditions.checkNotNull(source);
      Preconditions.checkNotNull(source_config);
      Preconditions.checkNotNull(config);
      return new i(a, b, source, source_config, config);
    }

    private h(g playerComponent, f playlistComponent) {
      a = playerComponent;
      b = playlistComponent;
    }
  }

  /**
   * Builder handed out by the playlist's C provider; each create() builds a new d_2, so nested
   * containers are never shared between calls.
   */
  private static final class c implements com.bitmovin.player.core.x.h.a {
    private final g a;
    private final f b;

    @Override
    public com.bitmovin.player.core.x.h create() {
      return new d_2(a, b);
    }

    private c(g playerComponent, f playlistComponent) {
      a = playerComponent;
      b = playlistComponent;
    }
  }

  /**
   * Playlist builder returned by the player container's a(); it keeps only that container, so each
   * a(config) call yields a new playlist container with its own memoized providers on top of the
   * shared player ones.
   */
  private static final class e implements com.bitmovin.player.core.x.i.a {
    private final g a;

    @Override
    public com.bitmovin.player.core.x.i a(PlaylistConfig config) {
      // Rejects a null PlaylistConfig with a NullPointerException before the playlist container is
      // created.
      Preconditions.checkNotNull(config);
      return new f(a, config);
    }

    private e(g playerComponent) {
      a = playerComponent;
    }
  }
}
