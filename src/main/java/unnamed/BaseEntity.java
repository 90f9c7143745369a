package unnamed;

/**
 * Abstract subtype of BaseComponent that declares no members of its own.
 */
public abstract class BaseEntity extends BaseComponent {

}
