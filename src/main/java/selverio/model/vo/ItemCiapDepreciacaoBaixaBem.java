/*
 * Maps one row of item_ciap_depr_baixa_bem, which groups a Bem, a DepreciacaoCiap and a BaixaBem
 * with three child lists of DepreciacaoBem, CiapBem and MovBemSpedPisCofins records. Every
 * association is mapped on the getters. The three parents load lazily, and the children follow
 * every operation on this item and are deleted when removed from their lists. Equality uses the id
 * only when both sides are saved, and toString hands off to the Bem.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_ciap_depr_baixa_bem")
@DinamycReportClass(name = "Item Ciap Depreciacao Baixa Bem")
public class ItemCiapDepreciacaoBaixaBem implements Serializable {
	
	private Long identificador;
	private Bem bem;
	private List<DepreciacaoBem> depreciacaoBem = new ArrayList<DepreciacaoBem>();
	private List<CiapBem> ciapBem = new ArrayList<CiapBem>();
	private List<MovBemSpedPisCofins> movBemSpedPisCofins = new ArrayList<MovBemSpedPisCofins>();
	private DepreciacaoCiap depreciacaoCiap;
	private BaixaBem baixaBem;

	@Id
	@Column(name = "ID_item_ciap_depr_baixa_bem")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_ciap_depr_baixa_bem")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the Bem may be a proxy that reads its row on first access, which needs the loading
	 * session to be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bem")
	@DinamycReportMethods(name = "Bem")
	@ForeignKey(name="FK_ITEM_CIAP_DEPR_BAIXA_BEM_BEM")
	public Bem getBem() {
		return bem;
	}

	public void setBem(Bem bem) {
		this.bem = bem;
	}

	/**
	 * The child's itemCiapDepreciacaoBaixaBem field owns the foreign key, so a DepreciacaoBem
	 * added here must reference this item to be linked; the ciapBem and movBemSpedPisCofins lists
	 * below work the same way.
	 */
	@OneToMany(mappedBy = "itemCiapDepreciacaoBaixaBem")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Depreciacao Bens")
	public List<DepreciacaoBem> getDepreciacaoBem() {
		return depreciacaoBem;
	}

	/**
	 * Hibernate tracks the list it supplied to a loaded item for orphan removal, so on such an
	 * item change its contents instead of passing another list; the same applies to the other two
	 * list setters.
	 */
	public void setDepreciacaoBem(List<DepreciacaoBem> depreciacaoBem) {
		this.depreciacaoBem = depreciacaoBem;
	}

	@OneToMany(mappedBy = "itemCiapDepreciacaoBaixaBem")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Ciap Bens")
	public List<CiapBem> getCiapBem() {
		return ciapBem;
	}

	public void setCiapBem(List<CiapBem> ciapBem) {
		this.ciapBem = ciapBem;
	}

	@OneToMany(mappedBy = "itemCiapDepreciacaoBaixaBem")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Movimentos Bem Sped Contribuicoes")
	public List<MovBemSpedPisCofins> getMovBemSpedPisCofins() {
		return movBemSpedPisCofins;
	}
	
	public void setMovBemSpedPisCofins(List<MovBemSpedPisCofins> movBemSpedPisCofins) {
		this.movBemSpedPisCofins = movBemSpedPisCofins;
	}
	
	/**
	 * DepreciacaoCiap and, below, BaixaBem are lazy links in the same way as the Bem.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_depreciacao_ciap")
	@DinamycReportMethods(name = "Depreciação Ciap")
	@ForeignKey(name = "FK_ITEM_CIAP_DEPR_BAIXA_BEM_DEP")
	public DepreciacaoCiap getDepreciacaoCiap() {
		return depreciacaoCiap;
	}

	public void setDepreciacaoCiap(DepreciacaoCiap depreciacaoCiap) {
		this.depreciacaoCiap = depreciacaoCiap;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_baixa_bem")
	@DinamycReportMethods(name = "Baixa Bem")
	@ForeignKey(name = "FK_ITEM_CIAP_DEPR_BAIXA_BEM_BAI")
	public BaixaBem getBaixaBem() {
		return baixaBem;
	}

	public void setBaixaBem(BaixaBem baixaBem) {
		this.baixaBem = baixaBem;
	}

	
	@Override
	public String toString() {
		// Calling toString on a lazy Bem loads it, which needs an open session; without a Bem it
		// falls back to Object's text, such as selverio.model.vo.ItemCiapDepreciacaoBaixaBem@275
		// for an unsaved item whose hash is 629.
		return this.getBem() != null?this.getBem().toString():super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemCiapDepreciacaoBaixaBem))
			return false;
		// Ids decide only when both are set; otherwise Object.equals applies, so an unsaved item
		// equals only itself.
		if (this.getIdentificador() != null && ((ItemCiapDepreciacaoBaixaBem) other).getIdentificador() != null) {
			ItemCiapDepreciacaoBaixaBem castOther = (ItemCiapDepreciacaoBaixaBem) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 with the builder's default seeds 17 and 37, and the value
		// changes when the sequence assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
