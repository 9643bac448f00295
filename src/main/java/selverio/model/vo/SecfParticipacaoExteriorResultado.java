/*
 * Maps one row of result figures for a SecfParticipacaoExterior to table
 * secf_part_exterior_result, using JPA/Hibernate. Each row holds seventeen Double amounts, a
 * generated id and a lazy many-to-one link to the parent. The mapping annotations sit on the
 * getters, so the provider reads and writes state through the getter/setter pairs and not through
 * the fields. Every amount starts at 0.0, so a new instance already has values for the not-null
 * columns. Equality uses the database id once both sides have one, and object identity before
 * that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name="secf_part_exterior_result")
@QueryClassFinder(name = "Secf Participacoes Exterior Resultado")
@DinamycReportClass(name = "Secf Participacoes Exterior Resultado")
public class SecfParticipacaoExteriorResultado implements Serializable{
	
	/**
	 * Null until the provider draws a value from sequence gen_secf_part_exterior_result on
	 * persist; equals and hashCode depend on it.
	 */
	private Long identificador;	
	private SecfParticipacaoExterior secfParticipacaoExterior;
	/**
	 * Amounts default to 0.0 rather than null, so unboxing or summing them on an untouched
	 * instance yields zero and does not throw a NullPointerException.
	 */
	private Double valorReceitaLiquida = 0.0;
	private Double valorCustoBensServicos = 0.0;
	private Double valorLucroBruto = 0.0;
	private Double valorReceitasAuferidas = 0.0;
	private Double valorOutrasReceitasOperacionais = 0.0;
	private Double valorDespesasBrasil = 0.0;
	/**
	 * This field and valorOutrasDespesas have no initializer here and get their 0.0 in the
	 * constructor; any instance built with new ends up the same as with the inline defaults.
	 */
	private Double valorDespesasOperacional;
	private Double valorLucroOperacional = 0.0;
	private Double valorReceitasParticipacao = 0.0;
	private Double valorOutrasReceitas = 0.0;
	private Double valorOutrasDespesas;
	private Double valorLucroLiquidoAntesIR = 0.0;
	private Double valorImpostoDevido = 0.0;
	private Double valorLucroLiquido = 0.0;
	private Double valorLucroArbitrado = 0.0;
	private Double valorImpostoDevidoArbitrado = 0.0;
	private Double valorLucroArbitradoAposImposto = 0.0;
	
	/**
	 * The provider also builds entities through this no-arg constructor when loading rows, and
	 * afterwards the column values replace these zeros.
	 */
	public SecfParticipacaoExteriorResultado() {
		super();
		this.valorDespesasOperacional = 0.0;
		this.valorOutrasDespesas = 0.0;
	}	
	
	
	@Id
	@Column(name="id_secf_part_exterior_result", nullable=false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="gen_secf_part_exterior_result")
	@QueryFieldsFinder(fields={@QueryFieldFinder(name="Identificador", field="identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	/**
	 * The provider calls this once the sequence value is drawn; changing the id on an instance
	 * that sits in a hash-based collection moves its hash code.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	@Override
	public String toString() {
		// Returns Object's default form, class name plus hex hash; because hashCode is overridden,
		// that hash comes from the id.
		return super.toString();
	}
	
	
	@Override
	public boolean equals(Object other) {
		// Rejects null and objects of other types before any cast happens.
		if (!(other instanceof SecfParticipacaoExteriorResultado)){
			return false;
		}
		// If either side has no id yet, this falls back to Object identity: two distinct unsaved
		// instances are never equal, while an instance always equals itself.
		if (this.getIdentificador() == null || ((SecfParticipacaoExteriorResultado) other).getIdentificador() == null) {
			return super.equals(other);
		}
		SecfParticipacaoExteriorResultado castOther = (SecfParticipacaoExteriorResultado) other;
		// With both ids present, the result depends on the ids alone: two rows with id 7 are equal
		// whatever their amounts.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
		
	}
	
	
	@Override
	public int hashCode() {
		// Hashes only the id, so equal saved rows share a hash. Every unsaved instance hashes its
		// null id to the same constant, and that hash changes once the id is set.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}


	/**
	 * LAZY fetch means this may return an uninitialized Hibernate proxy, and reading its state
	 * needs an open session.
	 */
	@ManyToOne(targetEntity=SecfParticipacaoExterior.class,fetch=FetchType.LAZY)
	@JoinColumn(name="id_secf_part_exterior")
	@DinamycReportMethods(name="Secf Participacao Exterior")
	@ForeignKey(name="FK_SECF_PART_EXTERIOR_RES_PART")
	public SecfParticipacaoExterior getSecfParticipacaoExterior() {
		return secfParticipacaoExterior;
	}


	public void setSecfParticipacaoExterior(
			SecfParticipacaoExterior secfParticipacaoExterior) {
		// The join column id_secf_part_exterior is written from this property, so this is what
		// links the row to its parent on flush.
		this.secfParticipacaoExterior = secfParticipacaoExterior;
	}


	@Column(name="vr_receita_liquida",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Receita Liquida")
	public Double getValorReceitaLiquida() {
		return valorReceitaLiquida;
	}


	public void setValorReceitaLiquida(Double valorReceitaLiquida) {
		this.valorReceitaLiquida = valorReceitaLiquida;
	}


	@Column(name="vr_custo_bens_servicos",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Custo Bens e Servicos")
	public Double getValorCustoBensServicos() {
		return valorCustoBensServicos;
	}


	public void setValorCustoBensServicos(Double valorCustoBensServicos) {
		this.valorCustoBensServicos = valorCustoBensServicos;
	}


	@Column(name="vr_lucro_bruto",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. lucro Bruto")
	public Double getValorLucroBruto() {
		return valorLucroBruto;
	}


	public void setValorLucroBruto(Double valorLucroBruto) {
		this.valorLucroBruto = valorLucroBruto;
	}


	@Column(name="vr_receitas_auferidas",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Receitas Auferidas")
	public Double getValorReceitasAuferidas() {
		return valorReceitasAuferidas;
	}


	public void setValorReceitasAuferidas(Double valorReceitasAuferidas) {
		this.valorReceitasAuferidas = valorReceitasAuferidas;
	}


	@Column(name="vr_outras_receitas_oper",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Outras Receitas Operacionais")
	public Double getValorOutrasReceitasOperacionais() {
		return valorOutrasReceitasOperacionais;
	}


	public void setValorOutrasReceitasOperacionais(
			Double valorOutrasReceitasOperacionais) {
		this.valorOutrasReceitasOperacionais = valorOutrasReceitasOperacionais;
	}


	@Column(name="vr_despesas_brasil",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Despesas Brasil")
	public Double getValorDespesasBrasil() {
		return valorDespesasBrasil;
	}


	public void setValorDespesasBrasil(Double valorDespesasBrasil) {
		this.valorDespesasBrasil = valorDespesasBrasil;
	}	

	
	@Column(name="vr_lucro_operacional",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Lucro Operacional")
	public Double getValorLucroOperacional() {
		return valorLucroOperacional;
	}


	public void setValorLucroOperacional(Double valorLucroOperacional) {
		this.valorLucroOperacional = valorLucroOperacional;
	}


	@Column(name="vr_receitas_part",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Receitas Participacao")
	public Double getValorReceitasParticipacao() {
		return valorReceitasParticipacao;
	}


	public void setValorReceitasParticipacao(Double valorReceitasParticipacao) {
		this.valorReceitasParticipacao = valorReceitasParticipacao;
	}


	@Column(name="vr_outras_receitas",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Outras Receitas")
	public Double getValorOutrasReceitas() {
		return valorOutrasReceitas;
	}


	public void setValorOutrasReceitas(Double valorOutrasReceitas) {
		this.valorOutrasReceitas = valorOutrasReceitas;
	}


	@Column(name="vr_lucro_liquido_antes_ir",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Lucro Liquido Antes IR")
	public Double getValorLucroLiquidoAntesIR() {
		return valorLucroLiquidoAntesIR;
	}


	public void setValorLucroLiquidoAntesIR(Double valorLucroLiquidoAntesIR) {
		this.valorLucroLiquidoAntesIR = valorLucroLiquidoAntesIR;
	}


	@Column(name="vr_imposto_devido",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Imposto Devido")
	public Double getValorImpostoDevido() {
		return valorImpostoDevido;
	}


	public void setValorImpostoDevido(Double valorImpostoDevido) {
		this.valorImpostoDevido = valorImpostoDevido;
	}


	/**
	 * The column is mapped nullable=false but the setter accepts null, so callers must keep a
	 * value here, as with the other nullable=false amounts below.
	 */
	@Column(name="vr_lucro_liquido",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name="Vr. Lucro Liquido")
	public Double getValorLucroLiquido() {
		return valorLucroLiquido;
	}


	public void setValorLucroLiquido(Double valorLucroLiquido) {
		this.valorLucroLiquido = valorLucroLiquido;
	}


	@Column(name="vr_lucro_arbitrado",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name="Vr. Lucro Arbitrado")
	public Double getValorLucroArbitrado() {
		return valorLucroArbitrado;
	}


	public void setValorLucroArbitrado(Double valorLucroArbitrado) {
		this.valorLucroArbitrado = valorLucroArbitrado;
	}


	@Column(name="vr_imp_devido_arbitrado",scale=15,precision=2,nullable=false)
	@DinamycReportMethods(name="Vr. Imposto devido Arbitrado")
	public Double getValorImpostoDevidoArbitrado() {
		return valorImpostoDevidoArbitrado;
	}


	public void setValorImpostoDevidoArbitrado(Double valorImpostoDevidoArbitrado) {
		this.valorImpostoDevidoArbitrado = valorImpostoDevidoArbitrado;
	}


	/**
	 * Unlike the arbitrated profit and arbitrated tax columns above, this column is left nullable.
	 */
	@Column(name="vr_lucro_arb_apos_imposto",scale=15,precision=2)
	@DinamycReportMethods(name="Vr. Lucro Arbitrado apos do Imposto")
	public Double getValorLucroArbitradoAposImposto() {
		return valorLucroArbitradoAposImposto;
	}


	public void setValorLucroArbitradoAposImposto(
			Double valorLucroArbitradoAposImposto) {
		this.valorLucroArbitradoAposImposto = valorLucroArbitradoAposImposto;
	}
	
	/**
	 * Mapped not-null. For new instances the constructor's 0.0 supplies the value.
	 */
	@Column(name="vr_despesas_oper",scale=15,precision=2, nullable=false)
	@DinamycReportMethods(name="Vr. Despesa Operacional")
	public Double getValorDespesasOperacional() {
		return valorDespesasOperacional;
	}


	public void setValorDespesasOperacional(Double valorDespesasOperacional) {
		this.valorDespesasOperacional = valorDespesasOperacional;
	}


	/**
	 * Also mapped not-null and seeded with 0.0 in the constructor, like valorDespesasOperacional.
	 */
	@Column(name="vr_outras_despesas",scale=15,precision=2, nullable=false)
	@DinamycReportMethods(name="Vr. Outras Despesas")
	public Double getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}


	public void setValorOutrasDespesas(Double valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}
		

}
