/*
 * Maps a child row of TAG_CART_CORRECAO_FILHO that holds a tag name and a lazy link to its
 * TagCartCorrecaoPai parent. This side owns the foreign-key column. The identifier has no
 * generator, so it must be set before persisting. The properties campoAlterado and nrAlterado are
 * transient: they carry working values in memory only and are never written to the table.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TAG_CART_CORRECAO_FILHO")
@DinamycReportClass(name = "Tag Cart Correcao Filho CTe")
public class TagCartCorrecaoFilho implements Serializable {

	private Long identificador;
	private String tag;
	private TagCartCorrecaoPai tagCartCorrecaoPai;
	private String campoAlterado;
	/**
	 * Being transient, this starts at 0 on each new or freshly loaded instance and keeps no value
	 * across loads.
	 */
	private Integer nrAlterado = 0;

	@Id
	@Column(name = "ID_TAG_CART_CORRECAO_FILHO", nullable = false, unique = true)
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
	 * Lazy fetch leaves the parent as a proxy until first touched, so reading its fields after the
	 * session has closed fails in Hibernate.
	 */
	@ManyToOne(targetEntity = TagCartCorrecaoPai.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TAG_CART_CORRECAO_PAI")
	@ForeignKey(name = "FK_TAG_CART_CORR_FILHO_TAG")
	public TagCartCorrecaoPai getTagCartCorrecaoPai() {
		return tagCartCorrecaoPai;
	}

	public void setTagCartCorrecaoPai(TagCartCorrecaoPai tagCartCorrecaoPai) {
		this.tagCartCorrecaoPai = tagCartCorrecaoPai;
	}

	@Transient
	public String getCampoAlterado() {
		return campoAlterado;
	}

	public void setCampoAlterado(String campoAlterado) {
		this.campoAlterado = campoAlterado;
	}

	@Transient
	public Integer getNrAlterado() {
		return nrAlterado;
	}

	public void setNrAlterado(Integer nrAlterado) {
		this.nrAlterado = nrAlterado;
	}

}
