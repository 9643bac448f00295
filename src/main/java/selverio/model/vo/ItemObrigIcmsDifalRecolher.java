/*
 * JPA/Hibernate entity for table item_obrig_icms_difal_rec, one row per amount to collect under an
 * ObrigICMSDifalRecolher parent. Each row also holds due date, collection code, period and
 * reference month, and links to an ApuracaoIcmsDifalOrigemDestinoUF, a ProcessoFiscal and a
 * CodigoReceitaObrigacaoFiscal. It also owns a Titulo. Hibernate reads and writes each column
 * through the annotated getters and their setters, and identity rests on the generated id.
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
@Table(name = "item_obrig_icms_difal_rec")
@DinamycReportClass(name = "Item Obrig. ICMS Difal Rec")
public class ItemObrigIcmsDifalRecolher implements Serializable {

	/**
	 * Null until the first persist fills it from the GEN_item_obrig_icms_difal_rec sequence;
	 * equals and hashCode both key on it.
	 */
	private Long identificador;
	private ObrigICMSDifalRecolher obriIcmsDifalRecolher;	
	/**
	 * Starts at 0.0 so a new item meets the NOT NULL VALOR column even when setValor is never
	 * called; a null set later is rejected when written.
	 */
	private Double valor = 0.0;	
	private Date dataVencimento;
	private String codigoRecolhimento;
	private ProcessoFiscal processoFiscal;
	private String descricaoComp;
	private Date periodo;
	private ApuracaoIcmsDifalOrigemDestinoUF apuracaoIcmsDifalOrigemDestinoUF;
	private String mesReferencia;	
	private CodigoReceitaObrigacaoFiscal codigoReceitaObrigacaoFiscal;
	private Titulo titulo;
	private Short gerado = 0;

	/**
	 * The mapping annotations sit on getters, so Hibernate uses property access: each mapped
	 * getter needs a setter of the same property name, or mapping fails.
	 */
	@Id
	@Column(name = "ID_item_obrig_icms_difal_rec")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_obrig_icms_difal_rec")
	@DinamycReportMethods(name ="Identificador" )
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	 * Mapped as a SQL DATE, so only the calendar day is kept, not the time of day.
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
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_DIFAL_PROC_F")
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

	@Column(name = "descricao_comp", length = 100 )
	@DinamycReportMethods(name= "Descricao Comp" )
	public String getDescricaoComp() {
		return descricaoComp;
	}

	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}

	/**
	 * Equal only when both ids are set and match; if either item is unsaved, this falls back to
	 * Object identity, so two distinct unsaved items never compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemObrigIcmsDifalRecolher))
			return false;
		ItemObrigIcmsDifalRecolher castOther = (ItemObrigIcmsDifalRecolher) other;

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
	 * Only the id is hashed. A null id gives HashCodeBuilder's 17 * 37 = 629, and the value
	 * changes once the sequence assigns an id, so a hash set that held the item before its first
	 * save will not find it afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "mes_referencia", length = 6)
	@QueryFieldsFinder (fields = {
	@QueryFieldFinder (field = "mes_referencia", name="Mes de Referencia")	})
	@DinamycReportMethods(name = "mes_referencia")
	public String getMesReferencia() {
		return mesReferencia;
	}

	public void setMesReferencia(String mesReferencia) {
		this.mesReferencia = mesReferencia;
	}

	@ManyToOne
	@JoinColumn(name = "id_obrig_icms_difal_rec")
	@DinamycReportMethods(name = "Obri. ICMS Difal Recolher")
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_DIFAL_OBRIG")
	public ObrigICMSDifalRecolher getObriIcmsDifalRecolher() {
		return obriIcmsDifalRecolher;
	}

	public void setObriIcmsDifalRecolher(ObrigICMSDifalRecolher obriIcmsDifalRecolher) {
		this.obriIcmsDifalRecolher = obriIcmsDifalRecolher;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_apur_icms_difal_orig_dest_uf")
	@DinamycReportMethods(name = "Apuracao ICMS Difal UF")
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_DIFAL_APUR")
	public ApuracaoIcmsDifalOrigemDestinoUF getApuracaoIcmsDifalOrigemDestinoUF() {
		return apuracaoIcmsDifalOrigemDestinoUF;
	}

	public void setApuracaoIcmsDifalOrigemDestinoUF(ApuracaoIcmsDifalOrigemDestinoUF apuracaoIcmsDifalOrigemDestinoUF) {
		this.apuracaoIcmsDifalOrigemDestinoUF = apuracaoIcmsDifalOrigemDestinoUF;
	}

	/**
	 * Lazy: Hibernate hands back a proxy and loads the code on first access, which needs the
	 * session that loaded the item to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COD_RECEITA_OBRIG_FISCAL")
	@DinamycReportMethods(name = "Codigo Receita Obrig. Fiscal")
	@ForeignKey (name="FK_ITEM_OBRIG_ICMS_DIF_REC_COD")
	public CodigoReceitaObrigacaoFiscal getCodigoReceitaObrigacaoFiscal() {
		return codigoReceitaObrigacaoFiscal;
	}

	public void setCodigoReceitaObrigacaoFiscal(CodigoReceitaObrigacaoFiscal codigoReceitaObrigacaoFiscal) {
		this.codigoReceitaObrigacaoFiscal = codigoReceitaObrigacaoFiscal;
	}
	
	/**
	 * The item owns its Titulo: CascadeType.ALL carries persist, merge, refresh and remove from
	 * the item to it, with Hibernate DELETE_ORPHAN also set. FetchMode.SELECT with LAZY loads it
	 * by its own query on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "id_titulo")
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "titulo")
	@ForeignKey (name="FK_ITEM_OBRI_ICMS_DIFAL_REC_TIT")
	public Titulo getTitulo() {		
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}
	
	@Column(name = "gerado")
	@DinamycReportMethods(name = "Gerado")
	public Short getGerado() {
		return gerado;
	}

	public void setGerado(Short gerado) {
		this.gerado = gerado;
	}
}
