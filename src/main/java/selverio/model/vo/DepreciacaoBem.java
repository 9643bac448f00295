/*
 * JPA entity for table depreciacao_bem that records one depreciation amount, normal and
 * accelerated, for a BemTipoDepreciacao. It ties that amount to a LoteContabil, a
 * LancamentoCtbGerencial, PIS/COFINS movement rows held in two collections, and the CIAP records
 * ItemCiapDepreciacaoBaixaBem and DepreciacaoCiap. The relations differ in cascade and fetch
 * settings, so saving or deleting one DepreciacaoBem can also write or delete some related rows
 * and leave others untouched. Equality and hashing use only the generated identifier.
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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "depreciacao_bem")
@DinamycReportClass(name = "Depreciação do Bem")
public class DepreciacaoBem implements Serializable{
	/**
	 * Stays null until Hibernate persists the entity and fills it from sequence
	 * GEN_depreciacao_bem; equals and hashCode depend on it.
	 */
	private Long identificador;
	private BemTipoDepreciacao bemTipoDepreciacao;
	/**
	 * Both amounts start at zero because their columns are declared not null, so a new record can
	 * be inserted without setting them.
	 */
	private Double valorDepreciacao = 0.;
	private Double valorDeprecAcelerada = 0.;
	private LoteContabil loteContabil;
	private LancamentoCtbGerencial lancamentoCtbGerencial;	
	/**
	 * Starts as an empty list, so callers can add to it without a null check.
	 */
	private List<MovBemSpedPisCofins> movBemSpedPisCofins = new ArrayList<MovBemSpedPisCofins>();
	private List<DeprBemMovBemSpedPisCofins> deprBemMovBemSpedPisCofins = new ArrayList<DeprBemMovBemSpedPisCofins>();
	private ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem;
	private DepreciacaoCiap depreciacaoCiap;
	
	public DepreciacaoBem() {
	}
	
	/**
	 * The mapping annotations sit on getters, so Hibernate uses property access and reads and
	 * writes state through these getters and setters rather than the fields.
	 */
	@Id
	@Column(name = "ID_depreciacao_bem")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_depreciacao_bem")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Saving or merging this record also saves or merges the referenced type, but no delete
	 * cascade is set, so deleting this record leaves the type row in place.
	 */
	@ManyToOne
	@JoinColumn(name = "id_bem_tipo_depreciacao")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Tipo de Depreciação do Bem")
	@ForeignKey(name = "FK_dep_bem_tipo_depreciacao")
	public BemTipoDepreciacao getBemTipoDepreciacao() {
		return bemTipoDepreciacao;
	}

	public void setBemTipoDepreciacao(BemTipoDepreciacao bemTipoDepreciacao) {
		this.bemTipoDepreciacao = bemTipoDepreciacao;
	}

	@Column(name = "valor_depreciacao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor da Depreciação")
	public Double getValorDepreciacao() {
		return valorDepreciacao;
	}

	public void setValorDepreciacao(Double valorDepreciacao) {
		this.valorDepreciacao = valorDepreciacao;
	}

	@Column(name = "valor_deprec_acelerada", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor da Depreciação Acelerada")
	public Double getValorDeprecAcelerada() {
		return valorDeprecAcelerada;
	}

	public void setValorDeprecAcelerada(Double valorDeprecAcelerada) {
		this.valorDeprecAcelerada = valorDeprecAcelerada;
	}
	
	/**
	 * Cascade ALL includes delete, so deleting this record also deletes the referenced
	 * LoteContabil row.
	 */
	@ManyToOne
    @JoinColumn(name = "id_lote_contabil")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Lote Contábil")
    @ForeignKey(name = "FK_dep_bem_lote_contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}
	
	/**
	 * Has the same cascade as the LoteContabil relation, so deleting this record also deletes the
	 * referenced LancamentoCtbGerencial.
	 */
	@ManyToOne
    @JoinColumn(name = "id_lancamento_ctb_ger")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Lançamento CTB Gerencial")
    @ForeignKey(name = "FK_dep_bem_lanc_ctb_gerencial")
	public LancamentoCtbGerencial getLancamentoCtbGerencial() {
		return lancamentoCtbGerencial;
	}

	public void setLancamentoCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial) {
		this.lancamentoCtbGerencial = lancamentoCtbGerencial;
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and for other types, and it accepts subclasses such as
		// Hibernate proxies of this entity.
		if (!(other instanceof DepreciacaoBem))
			return false;
		DepreciacaoBem castOther = (DepreciacaoBem) other;
		if (castOther == null)
			return false;
		// EqualsBuilder treats two null identifiers as equal, so two records that are both unsaved
		// compare equal whatever their amounts.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when persisting assigns the identifier, so an instance put into a
		// hashed collection before saving can no longer be found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@OneToMany(targetEntity=MovBemSpedPisCofins.class, cascade=javax.persistence.CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@JoinTable(
		  name="DEPR_BEM_MOV_PIS_COFINS",
		  joinColumns={@JoinColumn(name="ID_DEPRECIACAO_BEM")},
		  inverseJoinColumns={@JoinColumn(name="ID_MOV_BEM_SPED_PIS_COFINS")})
	@DinamycReportMethods(name = "Movimentos Bem Sped Pis/Cofins")
	@ForeignKey(name = "FK_DEPR_BEM_MOV_PIScof_dp_bem", inverseName = "FK_DEPR_BEM_MOV_PIScof_m_b_spc")
	public List<MovBemSpedPisCofins> getMovBemSpedPisCofins() {
		// Rows are linked through join table DEPR_BEM_MOV_PIS_COFINS and loaded by a separate
		// select when accessed; delete-orphan removes a movement from the database once it is
		// taken out of this list.
		return movBemSpedPisCofins;
	}

	public void setMovBemSpedPisCofins(List<MovBemSpedPisCofins> movBemSpedPisCofins) {
		this.movBemSpedPisCofins = movBemSpedPisCofins;
	}

	/**
	 * The same movements as link rows of their own (DeprBemMovBemSpedPisCofins), which the
	 * depreciation job writes beside movBemSpedPisCofins and the SPED PIS/COFINS F120 of
	 * versao006 reads.
	 */
	@OneToMany(mappedBy = "depreciacaoBem", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Depreciação Bem Movimentos Sped Pis/Cofins")
	public List<DeprBemMovBemSpedPisCofins> getDeprBemMovBemSpedPisCofins() {
		// The child's depreciacaoBem field owns this relation, so each added link row must also
		// have depreciacaoBem set to this record, or its foreign key is not written.
		return deprBemMovBemSpedPisCofins;
	}

	public void setDeprBemMovBemSpedPisCofins(List<DeprBemMovBemSpedPisCofins> deprBemMovBemSpedPisCofins) {
		this.deprBemMovBemSpedPisCofins = deprBemMovBemSpedPisCofins;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_CIAP_DEPR_BAIXA_BEM")
	@DinamycReportMethods(name = "Item Ciap Depreciacao Baixa Bem")
	@ForeignKey(name = "FK_dep_bem_item_ciap_dep_baix")
	public ItemCiapDepreciacaoBaixaBem getItemCiapDepreciacaoBaixaBem() {
		// Lazy and without cascade: the getter may return an uninitialized proxy that needs an
		// open session to read, and the referenced item must be saved on its own.
		return itemCiapDepreciacaoBaixaBem;
	}
	
	public void setItemCiapDepreciacaoBaixaBem(ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem) {
		this.itemCiapDepreciacaoBaixaBem = itemCiapDepreciacaoBaixaBem;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DepreciacaoCiap.class)
	@JoinColumn(name = "ID_DEPRECIACAO_CIAP")
	@ForeignKey(name = "FK_DEPRECIAC_BEM_DEPRECIAC_CIAP")
	@DinamycReportMethods(name = "Depreciacao Ciap")
	public DepreciacaoCiap getDepreciacaoCiap() {
		// Also lazy and without cascade; DepreciacaoCiap must already be persisted or saved
		// separately before this record is flushed.
		return depreciacaoCiap;
	}

	public void setDepreciacaoCiap(DepreciacaoCiap depreciacaoCiap) {
		this.depreciacaoCiap = depreciacaoCiap;
	}

}
