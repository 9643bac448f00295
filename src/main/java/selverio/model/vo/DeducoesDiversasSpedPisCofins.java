/*
 * Maps one row of DEDUCOES_DIV_SPED_PISCOFINS as a JPA entity. Each row ties a SpedPisCofins
 * record to a deduction nature, a DeducoesDiversas entry and a Pessoa, and holds the PIS and
 * COFINS deduction amounts, an operation base and a free-text note. The mapping annotations sit on
 * the getters, so the provider reads and writes state through the getter and setter pairs. Once
 * identificador is set, equality follows it, and toString shows the note when there is one.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name="DEDUCOES_DIV_SPED_PISCOFINS")
@DinamycReportClass(name = "Deduções Div Sped Pis/Cofins")
public class DeducoesDiversasSpedPisCofins implements Serializable{

	/**
	 * Stays null until the sequence gen_DEDUCOES_DIV_SPED_PISCOFINS supplies a value on persist,
	 * and both equals and hashCode depend on it.
	 */
	private Long identificador;
	private SpedPisCofins spedPisCofins;
	private NaturezaDeducoesSpedPisCofins natDeducao;
	private DeducoesDiversas dedDiversas;
	/**
	 * The three amounts start at 0.0 so a new object never writes null. Of their columns,
	 * vr_ded_cofins and vr_bc_oper are declared not null, but vr_ded_pis is not.
	 */
	private Double vrDedPis = 0.0;
	private Double vrDedCofins = 0.0;
	private Double vrBcOper = 0.0;
	private Pessoa pessoa;
	private String infCompl;
	
	@Id
	@Column(name="ID_DEDUCOES_DIV_SPED_PISCOFINS")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="gen_DEDUCOES_DIV_SPED_PISCOFINS")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="id_sped_pis_cofins")
	@DinamycReportMethods(name="Sped Pis/Cofins")
	@ForeignKey(name="FK_ded_d_sped_p_cofins_sped")
	public SpedPisCofins getSpedPisCofins() {
		return spedPisCofins;
	}
	public void setSpedPisCofins(SpedPisCofins spedPisCofins) {
		this.spedPisCofins = spedPisCofins;
	}
	
	@Override
	public String toString(){
		// With no note, Object.toString prints the class name plus the hex of hashCode(), and here
		// hashCode comes from the identifier.
		return (this.getInfCompl()!=null) ? this.getInfCompl() : super.toString();

	}
	
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof DeducoesDiversasSpedPisCofins) ) return false;
		// The identifiers are compared only when both are set. If either is null, the test falls
		// back to Object.equals, so an unsaved object equals only itself.
		if ((this.getIdentificador()!=null) && (((DeducoesDiversasSpedPisCofins) other).getIdentificador()!=null)){
			DeducoesDiversasSpedPisCofins castOther = (DeducoesDiversasSpedPisCofins) other;
			return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else{
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash depends on the identifier alone, so it is consistent with equals for saved
		// objects and changes when the identifier is first assigned.
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}
	
	@ManyToOne
	@JoinColumn(name="id_nat_deducoes")
	@DinamycReportMethods(name="Nat. Dedução")
	@ForeignKey(name="FK_ded_d_sped_p_cofins_nat_ded")
	public NaturezaDeducoesSpedPisCofins getNatDeducao() {
		return natDeducao;
	}
	public void setNatDeducao(
			NaturezaDeducoesSpedPisCofins natDeducao) {
		this.natDeducao = natDeducao;
	}

	@ManyToOne
	@JoinColumn(name="id_deducoes_diversas")
	@DinamycReportMethods(name="Deduções Diversas")
	@ForeignKey(name="FK_ded_d_sped_p_cofins_ded_div")
	public DeducoesDiversas getDedDiversas() {
		return dedDiversas;
	}
	public void setDedDiversas(DeducoesDiversas dedDiversas) {
		this.dedDiversas = dedDiversas;
	}


	@Column(name="vr_ded_pis",scale=15, precision=2)
	@DinamycReportMethods(name="Vr. Dedução Pis")
	public Double getVrDedPis() {
		return vrDedPis;
	}
	public void setVrDedPis(Double vrDedPis) {
		this.vrDedPis = vrDedPis;
	}
	
	@Column(name="vr_ded_cofins", nullable=false, scale=15, precision=2)
	@DinamycReportMethods(name="Vr. Dedução Cofins")
	public Double getVrDedCofins() {
		return vrDedCofins;
	}
	public void setVrDedCofins(Double vrDedCofins) {
		this.vrDedCofins = vrDedCofins;
	}
	
	@Column(name="vr_bc_oper", nullable=false, scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Base Cálc. Operação")	
	public Double getVrBcOper() {
		return vrBcOper;
	}
	public void setVrBcOper(Double vrBcOper) {
		this.vrBcOper = vrBcOper;
	}
	
	@ManyToOne
	@JoinColumn(name="id_pessoa")
	@DinamycReportMethods(name="Pessoa")
	@ForeignKey(name="FK_ded_d_sped_p_cofins_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	@Column(name="inf_compl",length=90)
	@DinamycReportMethods(name="Inf. Complementares")
	public String getInfCompl() {
		return infCompl;
	}
	public void setInfCompl(String infCompl) {
		this.infCompl = infCompl;
	}	
	
}
