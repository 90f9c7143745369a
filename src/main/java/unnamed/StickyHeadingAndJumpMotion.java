package unnamed;

/**
 * {@link HeadingAndJumpMotion}-based motion model facilitating "sticky" particle movement,
 * not allowing particles to escape dead ends.
 */
public final class StickyHeadingAndJumpMotion extends HeadingAndJumpMotion {
	/**
	 * Heading dependent motion model, simulating particle spreading by step heading.
	 * @param map network map instance (not null)
	 */
	public StickyHeadingAndJumpMotion(NetworkMap map) {
		super(map);
	}

	@Override
	public final NetPosition moveParticle(NetPosition p, double heading, int dir) {
		// This is the only difference from the parent class: the first move onto the selected link
		// keeps particles at dead ends.
		return moveAlongEdge(p, heading, dir, true);
	}
}
