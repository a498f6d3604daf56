/*
 * Builds object graphs with Dagger on three nested levels. The top component g is built from a
 * Context, a PlayerConfig, session parameters and feature flags. Components f_2 are created
 * through g, one per PlaylistConfig, and components i are created through f_2, one per source; f_2
 * can also create components d on demand. Each level keeps its bindings in Provider fields, and
 * most of these are wrapped in DoubleCheck, which builds the object on the first get() and returns
 * that same instance for the life of the component. Child components keep references to their
 * parents and read the parents' Provider fields directly, so all children share the parent's
 * memoized objects while each child gets its own instances of its own bindings. Each level can
 * only be reached through a factory object that its parent returns, and inside each initializer
 * the order of assignments matters because a factory receives the Provider fields it depends on.
 */
package com.bitmovin.player.core.x;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.b.l0;
import com.bitmovin.player.core.b.u;
import com.bitmovin.player.core.j.r;
import com.bitmovin.player.core.j.t;
import com.bitmovin.player.core.playback.b0;
import com.bitmovin.player.core.playback.e0;
import com.bitmovin.player.core.playback.e1;
import com.bitmovin.player.core.playback.f1;
import com.bitmovin.player.core.playback.h0;
import com.bitmovin.player.core.playback.h1;
import com.bitmovin.player.core.playback.k0;
import com.bitmovin.player.core.playback.k1;
import com.bitmovin.player.core.playback.p0;
import com.bitmovin.player.core.playback.r0;
import com.bitmovin.player.core.playback.v0;
import com.bitmovin.player.core.playback.w;
import com.bitmovin.player.core.playback.x0;
import com.bitmovin.player.core.t.n0;
import com.bitmovin.player.core.t.v;
import com.bitmovin.player.core.t.x;
import com.bitmovin.player.core.y.a0;
import com.bitmovin.player.core.y.b1;
import com.bitmovin.player.core.y.c0;
import com.bitmovin.player.core.y.d0;
import com.bitmovin.player.core.y.f0;
import com.bitmovin.player.core.y.g0;
import com.bitmovin.player.core.y.i0;
import com.bitmovin.player.core.y.i1;
import com.bitmovin.player.core.y.j0;
import com.bitmovin.player.core.y.m0;
import com.bitmovin.player.core.y.m1;
import com.bitmovin.player.core.y.o0;
import com.bitmovin.player.core.y.q0;
import com.bitmovin.player.core.y.s;
import com.bitmovin.player.core.y.t0;
import com.bitmovin.player.core.y.u0;
import com.bitmovin.player.core.y.w0;
import com.bitmovin.player.core.y.y;
import com.bitmovin.player.core.y.y0;
import com.bitmovin.player.core.y.z;
import com.bitmovin.player.core.y.z0;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dependency graph wiring the player, playlist and source scoped components.
 */
public abstract class f {
  /**
   * Returns a new builder on each call; the builder keeps no state, so every call to its a method
   * makes a separate graph that shares nothing with the others.
   */
  public static o.a a() {
    return new b();
  }

  // Creates the player scoped component.
  private static final class b implements o.a {
    @Override
    public o a(Context context, PlayerConfig playerConfig, b0 sessionParams, com.bitmovin.player.core.b0.l featureFlags) {
      // A null argument fails here with a NullPointerException before any component state exists;
      // InstanceFactory.create inside g also refuses null, so these four values are never null
      // inside the graph.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(playerConfig);
      Preconditions.checkNotNull(sessionParams);
      Preconditions.checkNotNull(featureFlags);
      // New module instances are created on every call, so two graphs built here share no module
      // objects and no memoized bindings.
      return new g(new com.bitmovin.player.core.y.g(), new com.bitmovin.player.core.y.a(), new y(), context, playerConfig, sessionParams, featureFlags);
    }
  }

  // Player scoped component.
  private static final class g implements o {
    /**
     * Each field holds one player-level binding and is non-null once the initializer returns; f_2,
     * i and d read many of these fields directly, so renaming or removing one also means changing
     * those classes.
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
    private Provider s;
    private Provider t_2;
    private Provider u;
    private Provider v;
    private Provider w;
    private Provider x;
    private Provider y;
    private Provider z_2;
    /**
     * Self-reference passed to the playlist factory so that child components can read this
     * component's providers.
     */
    private final g a = this;

    private g(com.bitmovin.player.core.y.g contextModule, com.bitmovin.player.core.y.a sharedModule, y playerModule, Context context, PlayerConfig playerConfig, b0 sessionParams, com.bitmovin.player.core.b0.l featureFlags) {
      // All wiring happens in the initializer, and it must finish before any provider is read,
      // because an unassigned field is still null.
      a(contextModule, sharedModule, playerModule, context, playerConfig, sessionParams, featureFlags);
    }

    private void a(com.bitmovin.player.core.y.g contextModule, com.bitmovin.player.core.y.a sharedModule, y playerModule, Context context, PlayerConfig playerConfig, b0 sessionParams, com.bitmovin.player.core.b0.l featureFlags) {
      // InstanceFactory wraps a value that already exists, so every get() returns exactly that
      // object; the context, config, session parameters and feature flags enter the graph this
      // way.
      this.b_3 = InstanceFactory.create(playerConfig);
      this.c_3 = InstanceFactory.create(context);
      // This starts a chain: c_3 feeds d_3, d_3 feeds e_3 and e_3 feeds f_3; moving a line above
      // its input would pass a null field into a factory. f_3 is then handed to many bindings on
      // all three levels.
      this.d_3 = DoubleCheck.provider(com.bitmovin.player.core.y.j.a(contextModule, this.c_3));
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.y.i.a(contextModule, this.d_3));
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.a0.g.a(this.e_3));
      // Factories that take no inputs are still wrapped in DoubleCheck, so even these bindings
      // produce a single instance per g.
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.o.k.a());
      this.h_2 = DoubleCheck.provider(b1.a(this.b_3));
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.o.e.a(this.g_3, this.h_2));
      this.j_2 = DoubleCheck.provider(com.bitmovin.player.core.l.c.a(this.c_3, this.b_3));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.v.b.a(this.c_3, this.f_3));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.y.m.a());
      this.m_2 = InstanceFactory.create(sessionParams);
      this.n = DoubleCheck.provider(com.bitmovin.player.core.l.f.a(this.l_2));
      // o combines six earlier providers, including the session parameters held in m_2, so all six
      // must be assigned above this line.
      this.o = DoubleCheck.provider(com.bitmovin.player.core.n.c.a(this.l_2, this.f_3, this.m_2, this.j_2, this.k_3, this.n));
      this.p = DoubleCheck.provider(t.a(this.i_2));
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.b.a(this.b_3));
      this.r = DoubleCheck.provider(com.bitmovin.player.core.v0.d.a(this.c_3, this.q_2, this.b_3));
      this.s = DoubleCheck.provider(com.bitmovin.player.core.b0.c.a());
      this.t_2 = DoubleCheck.provider(com.bitmovin.player.core.c0.d.a());
      this.u = DoubleCheck.provider(com.bitmovin.player.core.c0.b.a(this.t_2));
      this.v = DoubleCheck.provider(com.bitmovin.player.core.b0.k.a(this.l_2, this.u, this.k_3));
      this.w = DoubleCheck.provider(com.bitmovin.player.core.w0.b.a());
      this.x = InstanceFactory.create(featureFlags);
      // y takes ten inputs, the last of which is the feature flags in x; most playlist and source
      // bindings also receive y, which is why it is built early here.
      this.y = DoubleCheck.provider(com.bitmovin.player.core.b0.i.a(this.c_3, this.i_2, this.l_2, this.f_3, this.r, this.s, this.u, this.v, this.w, this.x));
      this.z_2 = DoubleCheck.provider(com.bitmovin.player.core.u.f.a());
      this.A = DoubleCheck.provider(com.bitmovin.player.core.u.c.a(this.f_3, this.j_2, this.z_2));
      this.B = DoubleCheck.provider(r0.a(this.l_2, this.i_2, this.f_3, this.y));
      this.C = DoubleCheck.provider(com.bitmovin.player.core.z.l.a());
      this.D = DoubleCheck.provider(com.bitmovin.player.core.d2.d.a(this.c_3, this.f_3));
      this.E = DoubleCheck.provider(m1.a());
      this.F = DoubleCheck.provider(com.bitmovin.player.core.b2.m.a(this.E));
      this.G = DoubleCheck.provider(com.bitmovin.player.core.b2.g.a(this.f_3, this.D, this.F));
      this.H = DoubleCheck.provider(com.bitmovin.player.core.w1.f.a(this.f_3));
      this.I = DoubleCheck.provider(com.bitmovin.player.core.a1.c.a(this.f_3));
      // J, K, L and M come from the module objects passed to the constructor, not from other
      // bindings; each factory holds its own module, so every g works with its own modules.
      this.J = DoubleCheck.provider(com.bitmovin.player.core.y.b.a(sharedModule));
      this.K = DoubleCheck.provider(com.bitmovin.player.core.y.b0.a(playerModule));
      this.L = DoubleCheck.provider(a0.a(playerModule));
      this.M = DoubleCheck.provider(z.a(playerModule));
      // N depends on 19 providers. Because DoubleCheck waits until the first get() before
      // building, N is not built until getPlayer or another binding first asks for it.
      this.N = DoubleCheck.provider(com.bitmovin.player.core.a.d.a(this.b_3, this.e_3, this.f_3, this.i_2, this.j_2, this.k_3, this.o, this.p, this.y, this.A, this.B, this.C, this.G, this.H, this.I, this.J, this.K, this.L, this.M));
      // No binding in g reads O, P, Q, R or S; they are assigned here so that f_2 and i can read
      // them through their reference to this component.
      this.O = DoubleCheck.provider(com.bitmovin.player.core.y1.l.a());
      this.P = DoubleCheck.provider(com.bitmovin.player.core.y1.g.a(this.c_3));
      this.Q = DoubleCheck.provider(com.bitmovin.player.core.y.k.a(contextModule, this.c_3));
      this.R = DoubleCheck.provider(com.bitmovin.player.core.y1.q.a());
      this.S = DoubleCheck.provider(com.bitmovin.player.core.y.h.a(contextModule, this.c_3));
      // T receives A, which is already memoized, so T and every other reader of A work with the
      // same A instance.
      this.T = DoubleCheck.provider(com.bitmovin.player.core.o0.g.a(this.A));
    }

    @Override
    public k.a a() {
      // Each call returns a new playlist factory bound to this component, and every f_2 it creates
      // shares g's memoized objects.
      return new e(this.a);
    }

    @Override
    public Player getPlayer() {
      // Returns the memoized N, so repeated calls give the same Player; the cast relies on N's
      // factory producing a Player.
      return (Player) this.N.get();
    }
  }

  // Playlist scoped component.
  private static final class f_2 implements k {
    /**
     * Each field holds a playlist-level binding; i reads e_3, g_3, p0_2, q0, s0 and t0 directly,
     * and d reads e_3, h0_2, n_2, o0 and x_2.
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
    private Provider b0_2;
    private Provider c_3;
    private Provider c0;
    private Provider d_3;
    private Provider d0_2;
    private Provider e_3;
    private Provider e0_2;
    private Provider f_3;
    private Provider f0_2;
    private Provider g_3;
    private Provider g0_2;
    private Provider h_2;
    private Provider h0_2;
    private Provider i_2;
    private Provider i0_2;
    private Provider j_2;
    private Provider j0_2;
    private Provider k_3;
    private Provider k0_2;
    private Provider l_2;
    private Provider l0;
    private Provider m;
    private Provider m0;
    private Provider n_2;
    private Provider n0_2;
    private Provider o;
    private Provider o0;
    private Provider p;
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
    private Provider v_2;
    private Provider w_2;
    private Provider x_2;
    private Provider y_2;
    private Provider z_2;
    /**
     * Self-reference passed to the factories for i and d, so that they can read this playlist's
     * providers.
     */
    private final f_2 b_3 = this;
    /**
     * Player component; fields read as this.a.X are g's providers and are therefore shared by
     * every playlist created from the same g.
     */
    private final g a;

    private f_2(g playerComponent, s sourceModule, c0 playlistModule, PlaylistConfig playlistConfig) {
      // The parent must be stored before the initializer runs, because the initializer
      // dereferences this.a from its second assignment onward.
      this.a = playerComponent;
      a(sourceModule, playlistModule, playlistConfig);
    }

    private void a(s sourceModule, c0 playlistModule, PlaylistConfig playlistConfig) {
      // d_3 combines this PlaylistConfig with the player's config held in a.b_3, so bindings built
      // from d_3 see both.
      this.c_3 = InstanceFactory.create(playlistConfig);
      this.d_3 = DoubleCheck.provider(z0.a(this.a.b_3, this.c_3));
      // e_3 is the playlist's most widely used input: most later bindings here, as well as
      // bindings in i and d, receive it.
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.o.c.a(this.a.i_2, this.d_3));
      // Parent providers such as a.f_3 and a.b_3 supply the same objects to every playlist, while
      // local ones like e_3 and c_3 are separate for each f_2.
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.l.q.a(this.a.f_3, this.e_3, this.c_3, this.a.b_3));
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.l.n.a(this.e_3, this.f_3));
      this.h_2 = DoubleCheck.provider(com.bitmovin.player.core.v0.f.a(this.a.i_2, this.g_3));
      // i_2 mixes six player-level providers with g_3 and h_2 from just above, so those two must
      // stay ahead of it.
      this.i_2 = DoubleCheck.provider(k0.a(this.a.f_3, this.a.c_3, this.a.b_3, this.g_3, this.a.r, this.h_2, this.a.y));
      this.j_2 = DoubleCheck.provider(com.bitmovin.player.core.t.b.a(this.e_3, this.a.y, this.a.O, this.a.l_2, this.a.b_3, this.g_3));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.j.b.a(this.g_3));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.t.f.a(this.k_3));
      this.m = DoubleCheck.provider(com.bitmovin.player.core.t.d.a(this.a.y));
      // n_2 needs j_2, l_2 and m, which are assigned just above, and is itself an input to q_2, H,
      // t_2 and several later bindings.
      this.n_2 = DoubleCheck.provider(com.bitmovin.player.core.t.k.a(this.a.l_2, this.e_3, this.a.f_3, this.a.j_2, this.a.y, this.j_2, this.l_2, this.m, this.g_3));
      this.o = DoubleCheck.provider(v.a(this.e_3, this.g_3, this.a.y));
      this.p = DoubleCheck.provider(n0.a(this.a.l_2, this.e_3, this.a.b_3, this.a.f_3));
      this.q_2 = DoubleCheck.provider(p0.a(this.e_3, this.g_3, this.n_2));
      this.r_2 = DoubleCheck.provider(x.a(this.e_3));
      this.s_2 = DoubleCheck.provider(e0.a(this.a.l_2, this.e_3, this.a.f_3, this.a.j_2, this.a.y, this.g_3, this.q_2, this.r_2));
      this.t_2 = DoubleCheck.provider(y0.a(this.s_2, this.n_2));
      this.u_3 = DoubleCheck.provider(com.bitmovin.player.core.e1.f.a(this.e_3, this.a.f_3, this.a.y));
      this.v_2 = DoubleCheck.provider(com.bitmovin.player.core.j1.d.a(this.a.f_3, this.a.P, this.g_3, this.a.j_2, this.a.y, this.a.r, this.a.q_2, this.a.e_3));
      this.w_2 = DoubleCheck.provider(com.bitmovin.player.core.d1.g.a(this.a.f_3, this.g_3, this.a.j_2, this.a.y, this.a.r, this.a.q_2, this.a.e_3));
      this.x_2 = DoubleCheck.provider(com.bitmovin.player.core.i.i.a());
      this.y_2 = DoubleCheck.provider(com.bitmovin.player.core.y.e.a(this.a.b_3));
      this.z_2 = DoubleCheck.provider(com.bitmovin.player.core.d.c.a(this.y_2));
      this.A = DoubleCheck.provider(com.bitmovin.player.core.y.f.a(this.z_2));
      this.B = DoubleCheck.provider(com.bitmovin.player.core.e.c.a(this.a.l_2, this.A, this.x_2));
      // Hands out a new factory for the nested component on every request.
      this.C = new Provider() {
        @Override
        public com.bitmovin.player.core.x.h.a get() {
          // Each get() builds a new c bound to this playlist and its player, and each c.create()
          // builds a new d, so no d component is memoized here.
          return new c(f_2.this.a, f_2.this.b_3);
        }
      };
      // D is given the provider C itself rather than a built object, which lets it obtain d
      // components later, when it needs them.
      this.D = DoubleCheck.provider(com.bitmovin.player.core.b.b0.a(this.a.f_3, this.a.b_3, this.a.J, this.x_2, this.B, this.C));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.b.s.a(this.a.l_2, this.e_3, this.D));
      this.F = DoubleCheck.provider(com.bitmovin.player.core.j1.l.a(this.a.v, this.a.O));
      this.G = DoubleCheck.provider(com.bitmovin.player.core.l.t.a(this.a.k_3, this.a.y, this.g_3));
      this.H = DoubleCheck.provider(com.bitmovin.player.core.a1.f.a(this.n_2));
      this.I = DoubleCheck.provider(com.bitmovin.player.core.b2.c.a(this.a.f_3, this.g_3, this.a.D, this.a.G, this.a.F));
      this.J = DoubleCheck.provider(h0.a(this.e_3, this.a.f_3, this.a.j_2, this.n_2, this.o, this.p, this.t_2, this.u_3, this.v_2, this.w_2, this.D, this.E, this.F, this.G, this.H, this.I, this.a.G, this.a.r, this.a.y));
      this.K = DoubleCheck.provider(com.bitmovin.player.core.m.c.a(this.a.l_2, this.e_3, this.a.f_3, this.a.m_2, this.a.j_2, this.a.Q, this.a.n, this.a.O));
      this.L = DoubleCheck.provider(com.bitmovin.player.core.w1.d.a(this.e_3, this.a.y, this.a.f_3, this.g_3));
      this.M = DoubleCheck.provider(w.a(this.e_3, this.a.f_3, this.a.y));
      // N and O, like S, c0, d0_2, e0_2, f0_2, n0_2 and p0_2 below, are not wrapped in
      // DoubleCheck, so this component does not memoize them; any caching is left to the module
      // methods behind them.
      this.N = f0.a(playlistModule);
      this.O = g0.a(playlistModule);
      this.P = DoubleCheck.provider(com.bitmovin.player.core.t.h.a(this.a.l_2, this.e_3, this.o, this.O));
      this.Q = DoubleCheck.provider(v0.a(this.a.l_2, this.e_3, this.a.f_3, this.t_2, this.N, this.P));
      this.R = DoubleCheck.provider(com.bitmovin.player.core.t.e0.a(this.a.l_2, this.e_3, this.a.f_3, this.g_3, this.a.y, this.P));
      this.S = com.bitmovin.player.core.y.k0.a(playlistModule);
      this.T = DoubleCheck.provider(com.bitmovin.player.core.w1.b.a(this.e_3, this.f_3, this.g_3, this.a.f_3, this.i_2, this.S, this.t_2, this.N));
      this.U = DoubleCheck.provider(r.a(this.g_3, this.a.p));
      this.V = DoubleCheck.provider(com.bitmovin.player.core.j.h.a(this.a.l_2, this.e_3, this.a.s));
      this.W = DoubleCheck.provider(com.bitmovin.player.core.k1.e.a(this.a.l_2, this.e_3, this.a.f_3, this.g_3, this.a.y, this.a.v));
      this.X = DoubleCheck.provider(com.bitmovin.player.core.m0.b.a(this.e_3, this.g_3, this.a.y));
      this.Y = DoubleCheck.provider(com.bitmovin.player.core.b1.b0.a(this.a.l_2, this.e_3, this.g_3, this.a.f_3, this.a.y));
      this.Z = DoubleCheck.provider(com.bitmovin.player.core.e1.j.a(this.e_3, this.a.l_2, this.u_3));
      this.a0 = DoubleCheck.provider(k1.a(this.q_2, this.a.b_3));
      // b0_2 depends on a0, which is assigned just above, and on several earlier providers, so it
      // has to come after all of them.
      this.b0_2 = DoubleCheck.provider(com.bitmovin.player.core.l.n0.a(this.e_3, this.g_3, this.a.l_2, this.q_2, this.r_2, this.j_2, this.n_2, this.a0));
      this.c0 = com.bitmovin.player.core.y.h0.a(playlistModule);
      this.d0_2 = com.bitmovin.player.core.y.e0.a(playlistModule);
      this.e0_2 = j0.a(playlistModule);
      this.f0_2 = i0.a(playlistModule);
      // g0_2 takes 27 providers, both memoized and unmemoized, and every local one must already be
      // assigned here; it is the object that c() returns.
      this.g0_2 = DoubleCheck.provider(com.bitmovin.player.core.l.j.a(this.c_3, this.e_3, this.a.f_3, this.f_3, this.g_3, this.i_2, this.J, this.K, this.L, this.M, this.Q, this.R, this.T, this.U, this.V, this.W, this.X, this.Y, this.Z, this.P, this.b0_2, this.a.L, this.S, this.c0, this.d0_2, this.e0_2, this.f0_2));
      this.h0_2 = DoubleCheck.provider(u.a(this.a.f_3));
      this.i0_2 = DoubleCheck.provider(com.bitmovin.player.core.h.c.a(this.a.f_3, this.n_2, this.e_3, this.a.l_2, this.t_2, this.a.e_3, this.a.b_3));
      this.j0_2 = DoubleCheck.provider(com.bitmovin.player.core.c.x.a(this.e_3, this.a.f_3, this.n_2, this.t_2));
      this.k0_2 = DoubleCheck.provider(com.bitmovin.player.core.c.r.a(this.x_2, this.a.f_3));
      this.l0 = DoubleCheck.provider(com.bitmovin.player.core.c.z.a(this.k0_2));
      this.m0 = DoubleCheck.provider(com.bitmovin.player.core.c.v.a(this.a.l_2, this.n_2, this.a.f_3, this.j0_2, this.e_3, this.A, this.x_2, this.a.b_3, this.l0));
      // n0_2 is the only binding that comes from sourceModule, and that module is created anew for
      // each playlist in e.
      this.n0_2 = com.bitmovin.player.core.y.t.a(sourceModule);
      this.o0 = DoubleCheck.provider(com.bitmovin.player.core.b.y.a(this.a.f_3, this.i0_2, this.m0, this.n0_2));
      this.p0_2 = d0.a(playlistModule);
      this.q0 = DoubleCheck.provider(com.bitmovin.player.core.y1.j.a());
      this.r0 = DoubleCheck.provider(com.bitmovin.player.core.f1.b.a());
      this.s0 = DoubleCheck.provider(com.bitmovin.player.core.g1.d.a(this.r0));
      // t0 reads only player-level providers, yet it is memoized in this component, so each
      // playlist gets its own instance built from the shared inputs.
      this.t0 = DoubleCheck.provider(com.bitmovin.player.core.z.g.a(this.a.C, this.a.c_3, this.a.j_2, this.a.f_3));
    }

    @Override
    public h1 b() {
      // Returns the memoized f_3, which stays the same instance for the life of this component.
      return (h1) this.f_3.get();
    }

    @Override
    public x0 c() {
      // The first call builds g0_2, and later calls return that same instance.
      return (x0) this.g0_2.get();
    }

    @Override
    public q.a a() {
      // Each call returns a new source factory bound to this playlist and its player, and the
      // components it creates share this playlist's memoized objects.
      return new h(this.a, this.b_3);
    }
  }

  // Source scoped component.
  private static final class i implements q {
    /**
     * These bindings belong to one source: each i gets its own instances, while providers reached
     * through a and b_3 are shared with the parent levels.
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
    /**
     * Player component; the initializer dereferences it, so it must not be null.
     */
    private final g a;
    /**
     * Playlist component, which is also dereferenced during initialization.
     */
    private final f_2 b_3;

    private i(g playerComponent, f_2 playlistComponent, String sourceOrigin, com.bitmovin.player.core.a0.a sourceHints, SourceLiveConfig sourceLiveConfig) {
      // Both parents are stored before the initializer runs, because several assignments read
      // their providers.
      this.a = playerComponent;
      this.b_3 = playlistComponent;
      a(sourceOrigin, sourceHints, sourceLiveConfig);
    }

    private void a(String sourceOrigin, com.bitmovin.player.core.a0.a sourceHints, SourceLiveConfig sourceLiveConfig) {
      // The source origin enters as a fixed instance; d_3 is then an input to most bindings in
      // this component.
      this.d_3 = InstanceFactory.create(sourceOrigin);
      this.e_3 = DoubleCheck.provider(com.bitmovin.player.core.o.x.a(this.d_3));
      // f_3 joins the playlist's e_3 with this source's e_3, which ties the state of each source
      // to the playlist that owns it.
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.o.g.a(this.b_3.e_3, this.e_3));
      this.g_3 = InstanceFactory.create(sourceHints);
      // h_2 combines the source hints with the player's f_3 and, like d_3 and f_3, feeds many
      // later bindings.
      this.h_2 = DoubleCheck.provider(i1.a(this.g_3, this.a.f_3));
      this.i_2 = DoubleCheck.provider(com.bitmovin.player.core.t.n.a(this.a.l_2, this.f_3, this.h_2));
      this.j = DoubleCheck.provider(com.bitmovin.player.core.l.h.a(this.d_3, this.h_2, this.f_3, this.b_3.g_3));
      this.k_3 = DoubleCheck.provider(com.bitmovin.player.core.b1.e.a(this.a.j_2));
      this.l_2 = DoubleCheck.provider(com.bitmovin.player.core.v.d.a(this.a.c_3, this.h_2));
      this.m_2 = DoubleCheck.provider(com.bitmovin.player.core.j1.f.a(this.d_3, this.b_3.g_3, this.k_3, this.l_2));
      this.n_2 = DoubleCheck.provider(com.bitmovin.player.core.b1.l.a());
      this.o_2 = DoubleCheck.provider(com.bitmovin.player.core.e1.h.a(this.a.b_3, this.d_3, this.b_3.g_3, this.n_2));
      this.p_2 = DoubleCheck.provider(com.bitmovin.player.core.d1.i.a(this.d_3, this.b_3.g_3, this.k_3, this.l_2));
      this.q_2 = DoubleCheck.provider(com.bitmovin.player.core.c1.g.a());
      // r_2 needs p_2 and q_2 from just above, and s then needs m_2, o_2 and r_2, so these
      // assignments must keep their order.
      this.r_2 = DoubleCheck.provider(com.bitmovin.player.core.c1.i.a(this.d_3, this.b_3.g_3, this.p_2, this.l_2, this.q_2));
      this.s = DoubleCheck.provider(com.bitmovin.player.core.b1.i.a(this.d_3, this.f_3, this.m_2, this.o_2, this.r_2, this.h_2));
      this.t = DoubleCheck.provider(com.bitmovin.player.core.m0.f.a(this.a.j_2));
      this.u = DoubleCheck.provider(com.bitmovin.player.core.j.k.a(this.d_3, this.f_3, this.t));
      this.v_2 = DoubleCheck.provider(com.bitmovin.player.core.j.m.a(this.d_3, this.f_3, this.a.l_2, this.u, this.a.y, this.h_2, this.a.R));
      this.w = DoubleCheck.provider(com.bitmovin.player.core.b1.n.a(this.d_3, this.f_3, this.q_2));
      // x_2 waits on j, s, v_2 and w, so it has to come after all four of them.
      this.x_2 = DoubleCheck.provider(com.bitmovin.player.core.m0.x.a(this.d_3, this.a.l_2, this.f_3, this.a.y, this.j, this.s, this.v_2, this.w, this.a.r, this.h_2));
      this.y = DoubleCheck.provider(com.bitmovin.player.core.f1.i.a());
      this.z = DoubleCheck.provider(com.bitmovin.player.core.f1.d.a(this.a.S, this.a.l_2));
      this.A = DoubleCheck.provider(com.bitmovin.player.core.y.k1.a());
      this.B = DoubleCheck.provider(com.bitmovin.player.core.i1.b.a(this.A));
      this.C = DoubleCheck.provider(com.bitmovin.player.core.i1.g.a(this.z, this.B, this.l_2));
      this.D = DoubleCheck.provider(com.bitmovin.player.core.h1.c.a(this.a.l_2, this.z, this.l_2, this.b_3.q0));
      this.E = DoubleCheck.provider(com.bitmovin.player.core.y.h1.a());
      this.F = DoubleCheck.provider(com.bitmovin.player.core.o0.i.a(this.E));
      // G takes 15 inputs, mixing this component's providers with the playlist's s0 and q0 and the
      // player's P and y.
      this.G = DoubleCheck.provider(com.bitmovin.player.core.f1.g.a(this.d_3, this.a.l_2, this.f_3, this.h_2, this.b_3.g_3, this.a.b_3, this.a.y, this.a.P, this.l_2, this.y, this.C, this.D, this.b_3.s0, this.b_3.q0, this.F));
      this.H = DoubleCheck.provider(com.bitmovin.player.core.y.v0.a());
      this.I = DoubleCheck.provider(t0.a());
      this.J = DoubleCheck.provider(u0.a());
      this.K = DoubleCheck.provider(w0.a(this.H, this.I, this.J));
      this.L = DoubleCheck.provider(com.bitmovin.player.core.q0.e.a(this.a.c_3, this.a.j_2, this.a.w));
      // The same sourceLiveConfig instance reaches both N and the final p0.
      this.M = InstanceFactory.create(sourceLiveConfig);
      this.N = DoubleCheck.provider(com.bitmovin.player.core.q0.h.a(this.a.j_2, this.M, this.a.T, this.t, this.E, this.h_2));
      this.O = DoubleCheck.provider(com.bitmovin.player.core.q0.k.a(this.l_2, this.a.y));
      this.P = DoubleCheck.provider(com.bitmovin.player.core.b1.q.a(this.d_3, this.f_3, this.h_2));
      this.Q = DoubleCheck.provider(com.bitmovin.player.core.b0.f.a(this.a.b_3));
      // R takes 11 providers, including L, N, O, P and Q assigned just above, so these must stay
      // ahead of it.
      this.R = DoubleCheck.provider(com.bitmovin.player.core.q0.i.a(this.d_3, this.a.b_3, this.a.e_3, this.b_3.g_3, this.x_2, this.L, this.N, this.O, this.P, this.Q, this.f_3));
      this.S = DoubleCheck.provider(com.bitmovin.player.core.j1.b.a(this.a.l_2, this.f_3, this.h_2));
      this.T = DoubleCheck.provider(com.bitmovin.player.core.k1.c.a(this.a.l_2, this.d_3, this.f_3, this.h_2, this.a.y, this.J));
      this.U = DoubleCheck.provider(com.bitmovin.player.core.k1.g.a(this.d_3, this.a.l_2, this.f_3, this.h_2, this.a.y, this.H));
      this.V = DoubleCheck.provider(com.bitmovin.player.core.l1.q.a(this.b_3.q0));
      this.W = DoubleCheck.provider(com.bitmovin.player.core.l1.k.a());
      this.X = DoubleCheck.provider(com.bitmovin.player.core.l1.m.a(this.V, this.W));
      this.Y = DoubleCheck.provider(com.bitmovin.player.core.l1.o.a(this.d_3, this.a.l_2, this.f_3, this.h_2, this.a.y, this.I, this.X, this.l_2));
      this.Z = DoubleCheck.provider(com.bitmovin.player.core.t.k0.a(this.d_3, this.f_3, this.h_2, this.a.y));
      this.a0 = DoubleCheck.provider(com.bitmovin.player.core.z.e.a(this.d_3, this.a.l_2, this.f_3, this.h_2, this.a.y));
      this.b0 = DoubleCheck.provider(com.bitmovin.player.core.m0.i.a(this.d_3, this.a.b_3, this.b_3.e_3, this.b_3.g_3, this.b_3.t0, this.h_2));
      this.c0 = DoubleCheck.provider(com.bitmovin.player.core.j.v.a(this.d_3, this.f_3, this.a.s));
      this.d0 = DoubleCheck.provider(com.bitmovin.player.core.j.o.a(this.f_3, this.c0));
      this.e0 = DoubleCheck.provider(com.bitmovin.player.core.b1.g.a(this.d_3, this.f_3));
      this.f0_2 = DoubleCheck.provider(com.bitmovin.player.core.b1.f0.a(this.d_3, this.f_3, this.s, this.a.y));
      this.g0 = DoubleCheck.provider(com.bitmovin.player.core.j1.p.a(this.f_3, this.h_2, this.a.r, this.a.l_2));
      this.h0 = DoubleCheck.provider(com.bitmovin.player.core.e1.b.a(this.a.l_2, this.f_3, this.h_2));
      this.i0 = DoubleCheck.provider(com.bitmovin.player.core.e1.r.a(this.f_3, this.h_2, this.a.r, this.a.l_2));
      this.j0 = DoubleCheck.provider(com.bitmovin.player.core.e1.m.a(this.d_3, this.f_3, this.a.l_2));
      this.k0_2 = DoubleCheck.provider(com.bitmovin.player.core.c1.e.a(this.a.l_2, this.f_3, this.h_2));
      this.l0 = DoubleCheck.provider(com.bitmovin.player.core.c1.o.a(this.a.l_2, this.f_3, this.h_2));
      this.m0 = DoubleCheck.provider(com.bitmovin.player.core.c1.k.a(this.f_3, this.a.r, this.a.l_2));
      this.n0 = DoubleCheck.provider(com.bitmovin.player.core.d1.e.a(this.d_3, this.f_3, this.a.l_2));
      this.o0 = DoubleCheck.provider(com.bitmovin.player.core.b1.c.a(this.d_3, this.a.l_2, this.b_3.g_3, this.f_3, this.h_2, this.a.y));
      // p0 is the object this component returns and takes 32 providers; each local field it lists
      // must be assigned above it, so a new input has to be set up before this line.
      this.p0 = DoubleCheck.provider(f1.a(this.a.y, this.f_3, this.b_3.p0_2, this.i_2, this.x_2, this.G, this.K, this.R, this.S, this.T, this.U, this.Y, this.Z, this.a0, this.b0, this.t, this.d0, this.P, this.e0, this.f0_2, this.g0, this.h0, this.i0, this.j0, this.q_2, this.k0_2, this.l0, this.m0, this.n0, this.l_2, this.o0, this.M));
    }

    @Override
    public e1 a() {
      // Returns the memoized p0, so repeated calls on one i give the same object.
      return (e1) this.p0.get();
    }
  }

  // Component created on demand from the playlist component.
  private static final class d implements com.bitmovin.player.core.x.h {
    /**
     * Providers local to one d; each d created through c has its own set, so nothing here is
     * shared between two d objects.
     */
    private Provider d;
    private Provider e;
    private Provider f_3;
    private Provider g_3;
    private Provider h;
    private Provider i;
    private Provider j;
    private Provider k;
    private final d c = this;
    private final g a;
    private final f_2 b;

    private d(g playerComponent, f_2 playlistComponent) {
      // d reads the playlist's e_3, h0_2, n_2, o0 and x_2 and several player providers, so both
      // parents must be stored before b() runs.
      this.a = playerComponent;
      this.b = playlistComponent;
      b();
    }

    private void b() {
      // This d binding is the base for e, f_3, h, j and k below, and it combines the player's
      // context and config with two playlist providers.
      this.d = DoubleCheck.provider(com.bitmovin.player.core.y.r0.a(this.a.c_3, this.a.b_3, this.b.e_3, this.b.h0_2));
      this.e = DoubleCheck.provider(q0.a(this.a.c_3, this.d, this.a.J));
      this.f_3 = DoubleCheck.provider(com.bitmovin.player.core.y.n0.a(this.d, this.a.f_3, this.b.o0));
      this.g_3 = DoubleCheck.provider(com.bitmovin.player.core.b.h0.a(this.a.f_3));
      // h needs g_3 from the line above as well as d, so the two must stay in this order.
      this.h = DoubleCheck.provider(m0.a(this.d, this.a.f_3, this.b.o0, this.g_3));
      this.i = DoubleCheck.provider(com.bitmovin.player.core.y.p0.a(this.b.e_3, this.a.f_3, this.a.l_2, this.a.b_3, this.b.n_2, this.h, this.f_3, this.a.J));
      this.j = DoubleCheck.provider(o0.a(this.d, this.b.x_2, this.a.J));
      // k gathers six other local providers and the playlist's o0, and every one of them must be
      // assigned before this line.
      this.k = DoubleCheck.provider(l0.a(this.d, this.e, this.f_3, this.h, this.i, this.j, this.b.o0));
    }

    @Override
    public com.bitmovin.player.core.b.k0 a() {
      // Returns the memoized k: one d always returns the same instance, while different d objects
      // build separate ones.
      return (com.bitmovin.player.core.b.k0) this.k.get();
    }
  }

  // Creates source scoped components.
  private static final class h implements q.a {
    /**
     * Player component handed on to every i this factory creates.
     */
    private final g a;
    /**
     * Playlist component handed on to every i, whose playlist-level providers i reads directly.
     */
    private final f_2 b;

    private h(g playerComponent, f_2 playlistComponent) {
      this.a = playerComponent;
      this.b = playlistComponent;
    }

    @Override
    public q a(String sourceOrigin, com.bitmovin.player.core.a0.a sourceHints, SourceLiveConfig sourceLiveConfig) {
      // All three arguments are checked before i is constructed, so a null fails with a
      // NullPointerException and no partial component is created.
      Preconditions.checkNotNull(sourceOrigin);
      Preconditions.checkNotNull(sourceHints);
      Preconditions.checkNotNull(sourceLiveConfig);
      // Each call builds a new i, so two sources from the same factory share only the playlist and
      // player objects.
      return new i(this.a, this.b, sourceOrigin, sourceHints, sourceLiveConfig);
    }
  }

  /**
   * Factory returned by the playlist's C provider; it holds the player and playlist components and
   * builds a new d on each create().
   */
  private static final class c implements com.bitmovin.player.core.x.h.a {
    private final g a;
    private final f_2 b;

    private c(g playerComponent, f_2 playlistComponent) {
      this.a = playerComponent;
      this.b = playlistComponent;
    }

    @Override
    public com.bitmovin.player.core.x.h create() {
      return new d(this.a, this.b);
    }
  }

  // Creates playlist scoped components.
  private static final class e implements k.a {
    /**
     * Player component passed on to every playlist component this factory creates.
     */
    private final g a;

    private e(g playerComponent) {
      this.a = playerComponent;
    }

    @Override
    public k a(PlaylistConfig playlistConfig) {
      // A null config fails here, before any playlist state is built.
      Preconditions.checkNotNull(playlistConfig);
      // New s and c0 modules are created for each playlist, so the bindings backed by modules,
      // such as N, O, S and n0_2 in f_2, are not shared between playlists.
      return new f_2(this.a, new s(), new c0(), playlistConfig);
    }
  }
}
