/*
 * Maps each row of table bem_sped_piscofins to a JPA entity that links a Bem to the values
 * recorded for its PIS/COFINS credit. These values are amounts and rates held as Double,
 * installment numbers held as Short, an acquisition month, a description, and several many-to-one
 * references. Because the mapping annotations sit on the getters, the persistence provider reads
 * and writes the state through the getter/setter pairs rather than through the fields. Identity
 * for equals and hashCode depends only on identificador, which the sequence generator fills in
 * when the row is persisted.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "bem_sped_piscofins")
@DinamycReportClass(name = "Bem Sped Pis/Cofins")
public class BemSpedPisCofins implements Serializable {
	
	/**
	 * Stays null until the GEN_bem_sped_piscofins sequence supplies a value on persist, so an
	 * instance's equals and hashCode results differ before and after it is saved.
	 */
	private Long identificador;
	private Bem bem;
	private NaturezaBCCredito naturezaBCCredito;
	private IdentBemImobilizado idenBemImobilizado;
	private IndOrigCredBemPisCofins indOrigCredBemPisCofins;	
	private IndicadorUtilBemImobilizado indUtilBemImobilizado;
	private Date mesOperAquis;
	/**
	 * The Double fields start at 0.0, so a new row stores zeros unless a setter replaces them; the
	 * setters take the wrapper type and also accept null.
	 */
	private Double vrOperAquis = 0.0;
	private Double parcOperNaoBcCred = 0.0;
	private Double vrBcCred = 0.0;
	private Short nrParcela;
	private Double aliquotaPis = 0.0;
	private Double aliquotaCofins  = 0.0;
	private PlanoConta planoConta;
	private String descricaoBemImobilizado;
	private ProcessoFiscal processoFiscal;
	/**
	 * cstPis and cstCofins share the type IncidenciaPisCofins but use separate join columns,
	 * ID_INCIDENCIA_PIS and ID_INCIDENCIA_COFINS, so each can reference a different row.
	 */
	private IncidenciaPisCofins cstPis;
	private IncidenciaPisCofins cstCofins;
	private IndicadorNrParcelasSpedPisCofins indNrParcela;
	private Short nrParcelaInicial;


	/**
	 * Both installment counters begin at 1 instead of null, so a row saved without setting them
	 * stores 1 in nr_parcela and NR_parcela_inicial.
	 */
	public BemSpedPisCofins() {
		nrParcela = 1;
		nrParcelaInicial = 1;
	}


	@Id
	@Column(name = "ID_bem_Sped_piscofins")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_bem_sped_piscofins")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_bem")
	@DinamycReportMethods(name = "Bem Sped Pis/Cofins")	
	@ForeignKey(name = "FK_bem_sped_pis_cofins_bem")
	public Bem getBem() {
		return bem;
	}

	public void setBem(Bem bem) {
		this.bem = bem;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_natureza_bc_cred")
	@DinamycReportMethods(name = "Natureza Base Calc. Cred.")	
	@ForeignKey(name = "FK_bem_sped_pis_cof_nat_bc_cred")
	public NaturezaBCCredito getNaturezaBCCredito() {
		return naturezaBCCredito;
	}

	public void setNaturezaBCCredito(NaturezaBCCredito naturezaBCCredito) {
		this.naturezaBCCredito = naturezaBCCredito;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_ident_bem_imob")
	@DinamycReportMethods(name = "Bem Imobilizado")	
	@ForeignKey(name = "FK_bem_sped_pis_cof_id_bem_imo")
	public IdentBemImobilizado getIdenBemImobilizado() {
		return idenBemImobilizado;
	}

	public void setIdenBemImobilizado(IdentBemImobilizado idenBemImobilizado) {
		this.idenBemImobilizado = idenBemImobilizado;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_ind_orig_cr_bempiscofins")
	@DinamycReportMethods(name = "Ind. Orig. Cred. Bem Pis/Cofins")
	@ForeignKey(name = "FK_bem_sp_pis_cof_i_or_cr_bem_p")
	public IndOrigCredBemPisCofins getIndOrigCredBemPisCofins() {
		return indOrigCredBemPisCofins;
	}

	public void setIndOrigCredBemPisCofins(IndOrigCredBemPisCofins indOrigCredBemPisCofins) {
		this.indOrigCredBemPisCofins = indOrigCredBemPisCofins;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_ind_util_bem_imob")
	@DinamycReportMethods(name = "Ind. Util. Bem Imobilizado")	
	@ForeignKey(name = "FK_bem_sp_pis_cof_ind_ut_b_im")
	public IndicadorUtilBemImobilizado getIndUtilBemImobilizado() {
		return indUtilBemImobilizado;
	}

	public void setIndUtilBemImobilizado(IndicadorUtilBemImobilizado indUtilBemImobilizado) {
		this.indUtilBemImobilizado = indUtilBemImobilizado;
	}

	
	@Column(name = "parc_oper_nao_bc_cred", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Parc. Oper. Não Base Calc. Cred.")	
	public Double getParcOperNaoBcCred() {
		return parcOperNaoBcCred;
	}

	public void setParcOperNaoBcCred(Double parcOperNaoBcCred) {
		this.parcOperNaoBcCred = parcOperNaoBcCred;
	}
	
	@Column(name = "aliquota_pis", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Aliquota Pis")	
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}
	
	
	@Column(name = "aliquota_cofins", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Aliquota Cofins")	
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")	
	@ForeignKey(name = "FK_bem_sp_pis_cof_plano_conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	
	/**
	 * Equality compares only identificador through EqualsBuilder, so two rows with the same id are
	 * equal whatever their other fields, and two unsaved instances (both ids null) also compare
	 * equal. A null argument fails the instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof BemSpedPisCofins)) {
			return false;
		}
		BemSpedPisCofins castOther = (BemSpedPisCofins) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	
	/**
	 * HashCodeBuilder starts from 17 and multiplies by 37, giving 17*37 + id.hashCode(). For
	 * example, id 5 gives 629 + 5 = 634, and a null id gives 629. Because assigning the id changes
	 * the hash, add instances to hash-based collections only after they have an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	
	/**
	 * Delegates to the associated Bem, so bem must be set before this is called; with bem null the
	 * call throws NullPointerException.
	 */
	@Override
	public String toString() {
		return bem.toString();
	}

	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day in the Date passed to the
	 * setter is lost after a round trip through the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "mes_oper_aquis")
	@DinamycReportMethods(name = "Mês Oper. Aquis.")	
	public Date getMesOperAquis() {
		return mesOperAquis;
	}


	public void setMesOperAquis(Date mesOperAquis) {
		this.mesOperAquis = mesOperAquis;
	}

	
	@Column(name = "vr_oper_aquis", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valr Oper. Aquis.")	
	public Double getVrOperAquis() {
		return vrOperAquis;
	}


	public void setVrOperAquis(Double vrOperAquis) {
		this.vrOperAquis = vrOperAquis;
	}

	
	@Column(name = "vr_bc_cred", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Base Calc. Cred.")	
	public Double getVrBcCred() {
		return vrBcCred;
	}


	public void setVrBcCred(Double vrBcCred) {
		this.vrBcCred = vrBcCred;
	}
	
	
	@Column(name = "nr_parcela")
	@DinamycReportMethods(name = "Nr Parcela")	
	public Short getNrParcela() {
		return nrParcela;
	}

	public void setNrParcela(Short nrParcela) {
		this.nrParcela = nrParcela;
	}

	
	/**
	 * The length of 250 sizes the column in the generated schema; the setter itself does not
	 * shorten longer strings.
	 */
	@Column(name = "desc_bem_imob", length=250)
	@DinamycReportMethods(name = "Descrição Bem Imobilizado")	
	public String getDescricaoBemImobilizado() {
		return descricaoBemImobilizado;
	}

	public void setDescricaoBemImobilizado(String descricaoBemImobilizado) {
		this.descricaoBemImobilizado = descricaoBemImobilizado;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "ID_PROCESSO_FISCAL")
	@DinamycReportMethods(name = "Processo Fiscal")	
	@ForeignKey(name = "FK_bem_sp_pis_cof_proc_fiscal")
	public ProcessoFiscal getProcessoFiscal() {
		return processoFiscal;
	}


	public void setProcessoFiscal(ProcessoFiscal processoFiscal) {
		this.processoFiscal = processoFiscal;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_PIS")
	@DinamycReportMethods(name = "CST/PIS")	
	@ForeignKey(name = "FK_bem_sp_pis_cof_inc_pis")
	public IncidenciaPisCofins getCstPis() {
		return cstPis;
	}


	public void setCstPis(IncidenciaPisCofins cstPis) {
		this.cstPis = cstPis;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_COFINS")
	@DinamycReportMethods(name = "Incidência Cofins")	
	@ForeignKey(name = "FK_bem_sp_pis_cof_inc_cofins")
	public IncidenciaPisCofins getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(IncidenciaPisCofins cstCofins) {
		this.cstCofins = cstCofins;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "ID_IND_NR_PARC")
	@DinamycReportMethods(name = "Ind. Nr. Parcela")	
	@ForeignKey(name = "FK_bem_sp_pis_cof_ind_nr_parc")
	public IndicadorNrParcelasSpedPisCofins getIndNrParcela() {
		return indNrParcela;
	}

	
	public void setIndNrParcela(IndicadorNrParcelasSpedPisCofins indNrParcela) {
		this.indNrParcela = indNrParcela;
	}
	
	
	@Column(name = "NR_parcela_inicial")
	@DinamycReportMethods(name = "Nr Parcela Inicial")	
	public Short getNrParcelaInicial() {
		return nrParcelaInicial;
	}

	
	public void setNrParcelaInicial(Short nrParcelaInicial) {
		this.nrParcelaInicial = nrParcelaInicial;
	}
	
	

}
