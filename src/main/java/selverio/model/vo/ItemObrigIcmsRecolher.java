/*
 * JPA/Hibernate entity for table item_obrig_icms_rec, one row per amount to collect under an
 * ObrigICMSRecolher parent, tied to an ApuracaoICMS. It holds the same value, date, code, period,
 * reference-month and generated-flag columns as the difal item, and it owns a Titulo. Columns map
 * through getter/setter pairs. Equality and hashing follow the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_obrig_icms_rec")
@DinamycReportClass(name = "Item Obrig. ICMS Rec")
public class ItemObrigIcmsRecolher implements Serializable {

	/**
	 * Stays null until the GEN_item_obrig_icms_rec sequence fills it on first persist.
	 */
	private Long identificador;
	private ObrigICMSRecolher obriIcmsRecolher;	
	/**
	 * Defaults to 0.0 because the VALOR column is NOT NULL; an item saved without setValor still
	 * stores zero.
	 */
	private Double valor = 0.0;	
	private Date dataVencimento;
	private String codigoRecolhimento;
	private ProcessoFiscal processoFiscal;
	private String descricaoComp;
	private Date periodo;
	private ApuracaoICMS apuracaoIcms;	
	/**
	 * The field is named Titulo like its type, but mapping goes through getTitulo/setTitulo, so
	 * the property is titulo and the field name never reaches the mapping.
	 */
	private Titulo Titulo;
	private Short gerado = 0;
	private String mesReferencia;	
	private CodigoReceitaObrigacaoFiscal codigoReceitaObrigacaoFiscal;

	@Id
	@Column(name = "ID_item_obrig_icms_rec")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_obrig_icms_rec")
	@DinamycReportMethods(name ="Identificador" )
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_obrig_icms_rec")
	@DinamycReportMethods(name ="Obri. ICMS Recolher" )
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_REC_OB_ICMS")
	public ObrigICMSRecolher getObriIcmsRecolher() {
		return obriIcmsRecolher;
	}

	public void setObriIcmsRecolher(ObrigICMSRecolher obriIcmsRecolher) {
		this.obriIcmsRecolher = obriIcmsRecolher;
	}	

	@DinamycReportMethods(name ="Valor" )
	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * SQL DATE mapping: any time of day on the Date is not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name ="Data Vencimento" )
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "codigo_recolhimento", length = 50)
	@DinamycReportMethods(name ="Codigo Recolhimento" )
	public String getCodigoRecolhimento() {
		return codigoRecolhimento;
	}

	public void setCodigoRecolhimento(String codigoRecolhimento) {
		this.codigoRecolhimento = codigoRecolhimento;
	}

	@ManyToOne
	@JoinColumn(name = "id_processo_fiscal")
	@DinamycReportMethods(name ="Processo Fiscal" )
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_REC_PROC_FIS")
	public ProcessoFiscal getProcessoFiscal() {
		return processoFiscal;
	}

	public void setProcessoFiscal(ProcessoFiscal processoFiscal) {
		this.processoFiscal = processoFiscal;
	}

	@Column(name = "periodo")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name= "Periodo" )
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * Allows 300 characters, three times the difal item's descricao_comp.
	 */
	@Column(name = "descricao_comp", length = 300 )
	@DinamycReportMethods(name= "Descricao Comp" )
	public String getDescricaoComp() {
		return descricaoComp;
	}

	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}

	@ManyToOne
	@JoinColumn(name = "id_apuracao_icms")
	@DinamycReportMethods(name = "Apuracao ICMS")
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_REC_AP_ICMS")
	public ApuracaoICMS getApuracaoIcms() {
		return apuracaoIcms;
	}

	public void setApuracaoIcms(ApuracaoICMS apuracaoIcms) {
		this.apuracaoIcms = apuracaoIcms;
	}

	/**
	 * Ids decide equality only when both are set; otherwise Object identity decides, so an unsaved
	 * item equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemObrigIcmsRecolher))
			return false;
		ItemObrigIcmsRecolher castOther = (ItemObrigIcmsRecolher) other;

		if (castOther == null) {
			return false;
		}

		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return this.getIdentificador().equals(castOther.getIdentificador());
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Hash of the id alone: 629 while the id is null, then a new value after the first save, so
	 * the item must be re-added to any hash set it was in before saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The finder label reads 0 as no and 1 as yes; new items start at 0.
	 */
	@Column(name = "gerado")
	@QueryFieldsFinder (fields = {
	@QueryFieldFinder (field = "gerado", name="Gerado(0-Não 1-Sim)")	})
	@DinamycReportMethods(name = "Gerado")
	public Short getGerado() {
		return gerado;
	}

	/**
	 * CascadeType.ALL makes saving or deleting the item do the same to its Titulo, with Hibernate
	 * DELETE_ORPHAN also set. The lazy link is read by a separate SELECT on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "id_titulo")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "titulo")
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_REC_TITULO")
	public Titulo getTitulo() {		
		return Titulo;
	}

	@Column(name = "mes_referencia", length = 6)
	@QueryFieldsFinder (fields = {
	@QueryFieldFinder (field = "mes_referencia", name="Mes de Referencia")	})
	@DinamycReportMethods(name = "mes_referencia")
	public String getMesReferencia() {
		return mesReferencia;
	}	
	
	/**
	 * These setters sit apart from their getters, which is harmless: property access pairs them by
	 * name, not by position.
	 */
	public void setGerado(Short gerado) {
		this.gerado = gerado;
	}

	public void setTitulo(Titulo titulo) {
		this.Titulo = titulo;
	}

	public void setMesReferencia(String mesReferencia) {
		this.mesReferencia = mesReferencia;
	}

	/**
	 * Lazy proxy: touching the code after the loading session has closed fails instead of
	 * querying.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COD_RECEITA_OBRIG_FISCAL")
	@DinamycReportMethods(name = "Codigo Receita Obrig. Fiscal")
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_REC_COD_ROF")
	public CodigoReceitaObrigacaoFiscal getCodigoReceitaObrigacaoFiscal() {
		return codigoReceitaObrigacaoFiscal;
	}

	public void setCodigoReceitaObrigacaoFiscal(CodigoReceitaObrigacaoFiscal codigoReceitaObrigacaoFiscal) {
		this.codigoReceitaObrigacaoFiscal = codigoReceitaObrigacaoFiscal;
	}	
}
