/*
 * Maps a parent row of TAG_CART_CORRECAO_PAI that groups TagCartCorrecaoFilho rows under one tag
 * and an item number. The children list is the inverse side of the relation: the foreign key is
 * written from each child's parent reference. A child added to this list must therefore also get
 * setTagCartCorrecaoPai, or its link is not stored. As in the child, the identifier is assigned by
 * hand, not generated.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "TAG_CART_CORRECAO_PAI")
@DinamycReportClass(name = "Tag Carta Correcao Pai CTe")
public class TagCartCorrecaoPai implements Serializable {

	private Long identificador;
	private String tag;
	private List<TagCartCorrecaoFilho> tagCartCorrecaoFilho = new ArrayList<>();
	private Short nroItem = 0;

	@Id
	@Column(name = "ID_TAG_CART_CORRECAO_PAI", nullable = false, unique = true)
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "TAG", length = 50)
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Cascade ALL carries persist, merge and remove to every child in the list, and
	 * FetchMode.SELECT fills the list with a separate query on first access.
	 */
	@OneToMany(mappedBy = "tagCartCorrecaoPai", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
	public List<TagCartCorrecaoFilho> getTagCartCorrecaoFilho() {
		return tagCartCorrecaoFilho;
	}

	public void setTagCartCorrecaoFilho(List<TagCartCorrecaoFilho> tagCartCorrecaoFilho) {
		this.tagCartCorrecaoFilho = tagCartCorrecaoFilho;
	}

	@Column(name = "NRO_ITEM")
	public Short getNroItem() {
		return nroItem;
	}

	public void setNroItem(Short nroItem) {
		this.nroItem = nroItem;
	}

}
