/*
 * Maps one row of the ciap_bem table, tying a Bem to a parcel number and to ICMS amounts. Each
 * amount is paired with a NaoApropriado counterpart. The mapping annotations sit on the getters,
 * so the provider uses property access, and each setter only stores the value. Every numeric field
 * starts at zero, so a new instance has no null amounts unless a setter passes one. Identity rests
 * on the generated identificador through equals and hashCode.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ciap_bem")
@DinamycReportClass(name = "CIAP Bem")
public class CiapBem implements Serializable {

	private Long identificador;
	private Bem bem;
	private Short numeroParcela = (short) 0;
	/**
	 * The zero defaults matter most for vrIcmsFreteNaoApropriado and vrIcmsDifAliqNaoApropriado,
	 * whose columns are mapped non-null; passing null to their setters would break that.
	 */
	private Double vrIcms = (double) 0;
	private Double vrIcmsNaoApropriado = (double) 0;
	private Double vrIcmsSt = (double) 0;
	private Double vrIcmsStNaoApropriado = (double) 0;
	private Double vrIcmsFrete = (double) 0;
	private Double vrIcmsFreteNaoApropriado = (double) 0;
	private Double vrIcmsDifAliq = (double) 0;
	private Double vrIcmsDifAliqNaoApropriado = (double) 0;
	private TipoMovimentacaoCiapBem tpMovimentacaoDeprBem;
	private Short movimentoGerAuto = (short) 0;
	private ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem;

	/**
	 * The id comes from the GEN_ciap_bem sequence and stays null until the row is persisted.
	 */
	@Id
	@Column(name = "ID_ciap_bem")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ciap_bem")
	@DinamycReportMethods(name ="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_bem")
	@DinamycReportMethods(name = "Bem")
	@ForeignKey(name = "FK_ciap_bem_bem")
	public Bem getBem() {
		return bem;
	}

	public void setBem(Bem bem) {
		this.bem = bem;
	}

	@Column(name = "vr_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS")
	public Double getVrIcms() {
		return vrIcms;
	}

	public void setVrIcms(Double vrIcms) {
		this.vrIcms = vrIcms;
	}

	@Column(name = "vr_icms_nao_apropriado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "VR ICMS não Apropriado")
	public Double getVrIcmsNaoApropriado() {
		return vrIcmsNaoApropriado;
	}

	public void setVrIcmsNaoApropriado(Double vrIcmsNaoApropriado) {
		this.vrIcmsNaoApropriado = vrIcmsNaoApropriado;
	}

	/**
	 * Compares by identificador only when both ids are set; otherwise it falls back to Object
	 * identity. Two unsaved instances with identical amounts are therefore unequal unless they are
	 * the same object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CiapBem))
			return false;
		CiapBem castOther = (CiapBem) other;
		if (castOther == null)
			return false;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);

	}

	/**
	 * Hashes only identificador, so all unsaved instances share one hash value, and the hash
	 * changes when the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "vr_icmsst", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS ST")
	public Double getVrIcmsSt() {
		return vrIcmsSt;
	}

	public void setVrIcmsSt(Double vrIcmsSt) {
		this.vrIcmsSt = vrIcmsSt;
	}

	@Column(name = "vr_icmsst_nao_aprop", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS ST não Apropriado")
	public Double getVrIcmsStNaoApropriado() {
		return vrIcmsStNaoApropriado;
	}

	public void setVrIcmsStNaoApropriado(Double vrIcmsStNaoApropriado) {
		this.vrIcmsStNaoApropriado = vrIcmsStNaoApropriado;
	}

	@Column(name = "vr_icms_frete", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS Frete")
	public Double getVrIcmsFrete() {
		return vrIcmsFrete;
	}

	public void setVrIcmsFrete(Double vrIcmsFrete) {
		this.vrIcmsFrete = vrIcmsFrete;
	}

	/**
	 * Unlike the other amount columns, this one and vr_icms_dif_aliq_n_aprop are mapped non-null.
	 */
	@Column(name = "vr_icms_frete_nao_aprop", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr ICMS fre")
	public Double getVrIcmsFreteNaoApropriado() {
		return vrIcmsFreteNaoApropriado;
	}

	public void setVrIcmsFreteNaoApropriado(Double vrIcmsFreteNaoApropriado) {
		this.vrIcmsFreteNaoApropriado = vrIcmsFreteNaoApropriado;
	}

	@Column(name = "vr_icms_dif_aliq", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr ICMS Dif. Aliq.")
	public Double getVrIcmsDifAliq() {
		return vrIcmsDifAliq;
	}

	public void setVrIcmsDifAliq(Double vrIcmsDifAliq) {
		this.vrIcmsDifAliq = vrIcmsDifAliq;
	}

	@Column(name = "vr_icms_dif_aliq_n_aprop", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vr ICMS Dif. Aliq. n Aprop.")
	public Double getVrIcmsDifAliqNaoApropriado() {
		return vrIcmsDifAliqNaoApropriado;
	}

	public void setVrIcmsDifAliqNaoApropriado(Double vrIcmsDifAliqNaoApropriado) {
		this.vrIcmsDifAliqNaoApropriado = vrIcmsDifAliqNaoApropriado;
	}

	@Column(name = "numero_parcela")
	@DinamycReportMethods(name = "Num Parcela")
	public Short getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(Short numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_moviment_depr_bem")
	@DinamycReportMethods(name = "Movimentação Depr. Bem")
	@ForeignKey(name = "FK_ciap_bem_tp_mov_dep_bem")
	public TipoMovimentacaoCiapBem getTpMovimentacaoDeprBem() {
		return tpMovimentacaoDeprBem;
	}

	public void setTpMovimentacaoDeprBem(TipoMovimentacaoCiapBem tpMovimentacaoDeprBem) {
		this.tpMovimentacaoDeprBem = tpMovimentacaoDeprBem;
	}

	@Column(name = "movimento_ger_auto")
	@DinamycReportMethods(name = "Movimento Ger. Auto")
	public Short getMovimentoGerAuto() {
		return movimentoGerAuto;
	}

	public void setMovimentoGerAuto(Short movimentoGerAuto) {
		this.movimentoGerAuto = movimentoGerAuto;
	}
	
	/**
	 * This is the only lazy link in the entity: the ItemCiapDepreciacaoBaixaBem is loaded on first
	 * access, and its join column may be null.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_CIAP_DEPR_BAIXA_BEM")
	@DinamycReportMethods(name = "Item Ciap Depreciacao Baixa Bem")
	@ForeignKey(name = "FK_ciap_bem_it_ciap_d_b_bem")
	public ItemCiapDepreciacaoBaixaBem getItemCiapDepreciacaoBaixaBem() {
		return itemCiapDepreciacaoBaixaBem;
	}

	public void setItemCiapDepreciacaoBaixaBem(ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem) {
		this.itemCiapDepreciacaoBaixaBem = itemCiapDepreciacaoBaixaBem;
	}
}
