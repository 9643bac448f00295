package selverio.finder.queryfieldfinder.finderrestrictions;

import selverio.finder.enums.BaseEnumCriteria;

/**
 * One search option offered for a field: the criteria and the text shown for it.
 */
public class RestrictionOption {

	private String description;
	private BaseEnumCriteria restriction;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BaseEnumCriteria getRestriction() {
		return restriction;
	}

	public void setRestriction(BaseEnumCriteria restriction) {
		this.restriction = restriction;
	}

	@Override
	public String toString() {
		// Lists that render toString show the description. It is null before setDescription.
		return description;
	}
}
