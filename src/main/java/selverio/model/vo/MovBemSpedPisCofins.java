/*
 * Maps one movement row of a BemSpedPisCofins onto the mov_bem_sped_pis_cofins table, using JPA
 * property access through annotated getters. Each row holds credit-base, PIS and COFINS amounts
 * and a parcela number, and may also link to an ItemCiapDepreciacaoBaixaBem. Every amount is a
 * Double starting at 0.00 and parcela starts at 0, so a new instance has no null numbers until a
 * setter passes one. Equality uses the generated identifier once both sides have one, and object
 * identity otherwise.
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
@Table(name = "mov_bem_sped_pis_cofins")
@DinamycReportClass(name = "Mov. Bem SPED PIS COFINS")
public class MovBemSpedPisCofins implements Serializable {
	
	/**
	 * Assigned from the GEN_mov_bem_sped_pis_cofins sequence on persist; while it is null, equals
	 * compares by identity.
	 */
	private Long identificador;
	private BemSpedPisCofins bemSpedPisCofins;
    private Double parcOperNaoBcCred = 0.00;
    private Double vrBcCred = 0.00;
    private Double vrOperDep = 0.00;
    private Double vrBcPis = 0.00;
    private Double vrPis = 0.00;
    private Double vrBcCofins = 0.00; 
    /**
     * Its column is the only amount declared not nullable, so this 0.00 start lets a new row
     * insert without setting it.
     */
    private Double vrCofins = 0.00;
    private Short parcela = 0;
	
	/**
	 * Optional link, lazily loaded through its getter.
	 */
	private ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem;
	
	@Id
	@Column(name = "ID_mov_bem_sped_pis_cofins")	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_mov_bem_sped_pis_cofins")
	@DinamycReportMethods(name = "Id. Mov. Bem SPED PIS COFINS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default of eager applies and loading a movement also
	 * loads its BemSpedPisCofins; no cascade is declared.
	 */
	@ManyToOne	
	@JoinColumn(name="id_bem_sped_pis_cofins")
	@DinamycReportMethods(name = "Bem SPED PIS COFINS")
	@ForeignKey(name = "FK_1496068060086")
	public BemSpedPisCofins getBemSpedPisCofins() {
		return bemSpedPisCofins;
	}

	public void setBemSpedPisCofins(BemSpedPisCofins bemSpedPisCofins) {
		this.bemSpedPisCofins = bemSpedPisCofins;
	}
	
	@Column(name = "parc_oper_nao_bc_cred", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Parcela Oper. Nao Base Calculo Credito")	
	public Double getParcOperNaoBcCred() {
		return parcOperNaoBcCred;
	}

	public void setParcOperNaoBcCred(Double parcOperNaoBcCred) {
		this.parcOperNaoBcCred = parcOperNaoBcCred;
	}

	@Column(name = "vr_bc_cred", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calculo Credito")	
	public Double getVrBcCred() {
		return vrBcCred;
	}

	public void setVrBcCred(Double vrBcCred) {
		this.vrBcCred = vrBcCred;
	}

	@Column(name = "vr_oper_dep", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Operacao Dep.")
	public Double getVrOperDep() {
		return vrOperDep;
	}

	public void setVrOperDep(Double vrOperDep) {
		this.vrOperDep = vrOperDep;
	}

	@Column(name = "vr_bc_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calculo PIS")
	public Double getVrBcPis() {
		return vrBcPis;
	}

	public void setVrBcPis(Double vrBcPis) {
		this.vrBcPis = vrBcPis;
	}

	@Column(name = "vr_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor PIS")
	public Double getVrPis() {
		return vrPis;
	}

	public void setVrPis(Double vrPis) {
		this.vrPis = vrPis;
	}

	@Column(name = "vr_bc_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calculo COFINS")
	public Double getVrBcCofins() {
		return vrBcCofins;
	}

	public void setVrBcCofins(Double vrBcCofins) {
		this.vrBcCofins = vrBcCofins;
	}

	/**
	 * Not nullable, unlike the other amount columns.
	 */
	@Column(name = "vr_cofins", scale = 15, precision = 2, nullable=false)
	@DinamycReportMethods(name = "Valor COFINS")
	public Double getVrCofins() {
		return vrCofins;
	}

	public void setVrCofins(Double vrCofins) {
		this.vrCofins = vrCofins;
	}

	@Column(name = "parcela")
	@DinamycReportMethods(name = "Parcela")
	public Short getParcela() {
		return parcela;
	}

	public void setParcela(Short parcela) {
		this.parcela = parcela;
	}

	/**
	 * Object.toString calls the overridden hashCode, so the result is the class name plus the hex
	 * of an identifier-based hash, and two instances with the same id print the same text.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * When both sides have an id, only the ids are compared, so two objects with id 7 are equal.
	 * When either id is null, Object.equals decides, so an unsaved instance equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (((other instanceof MovBemSpedPisCofins))) {
			if ((getIdentificador() == null) || (((MovBemSpedPisCofins) other).getIdentificador() == null)) {
				return super.equals(other);
			}
			MovBemSpedPisCofins castOther = (MovBemSpedPisCofins) other;
			return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		}
		return false;
	}	
	
	/**
	 * HashCodeBuilder returns one fixed value for a null id, so unsaved instances share a hash
	 * while equals still separates them by identity.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Lazily loaded and without cascade; ID_ITEM_CIAP_DEPR_BAIXA_BEM may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_CIAP_DEPR_BAIXA_BEM")
	@DinamycReportMethods(name = "Item Ciap Depreciacao Baixa Bem")
	@ForeignKey(name = "FK_MOV_BEM_SPED_PIS_COF_ITEM_DE")
	public ItemCiapDepreciacaoBaixaBem getItemCiapDepreciacaoBaixaBem() {
		return itemCiapDepreciacaoBaixaBem;
	}

	public void setItemCiapDepreciacaoBaixaBem(ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem) {
		this.itemCiapDepreciacaoBaixaBem = itemCiapDepreciacaoBaixaBem;
	}
	
	
}
