/*
 * Maps a row of RETORNO_CNAB_COBRANCA_OBS that belongs to one RetornoCnabCobranca and holds a
 * title number, a nosso numero, two amounts and a due date. The key comes from the
 * GEN_RETORNO_CNAB_COBR_OBS sequence, and the parent is referenced through
 * id_retorno_cnab_cobranca. All mapping is read from the getter annotations, not the fields, so
 * column names, lengths and fetch behaviour are changed there. The DinamycReportMethods labels on
 * each getter give the captions used when the record appears in dynamic reports.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "RETORNO_CNAB_COBRANCA_OBS")
@DinamycReportClass(name = "Retorno Cnab Cobranca OBS")
public class RetornoCnabCobrancaObservacao implements Serializable{
	
	/**
	 * Null on a new instance; Hibernate fills it from the sequence when the record is first
	 * persisted.
	 */
	private Long identificador;
	private RetornoCnabCobranca retornoCnabCobranca;	
	private String nrTitulo;
	private String nossoNumero;
	/**
	 * Both amounts start at 0.0, so a freshly built record carries numbers rather than null. A
	 * setter call or a loaded row with a null column can still leave null here, so code that
	 * unboxes these values should check for it.
	 */
	private Double valorTitulo = 0.0;
	private Double valorBaixa = 0.0;
	private Date dataVencimento;
	
	@Id
	@Column(name = "ID_RETORNO_CNAB_COBRANCA_OBS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence",  sequenceName = "GEN_RETORNO_CNAB_COBR_OBS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so Hibernate may return a proxy whose fields load on first access, which needs an open
	 * session at that moment. No cascade is declared, so the parent return must already be
	 * persistent when this record is saved.
	 */
	@ManyToOne(targetEntity = RetornoCnabCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name="id_retorno_cnab_cobranca")
	@DinamycReportMethods(name = "Retorno Cnab Cobranca")
	@ForeignKey(name = "FK_RETORNO_CNAB_COB_OBS_RETORN")
	public RetornoCnabCobranca getRetornoCnabCobranca() {
		return retornoCnabCobranca;
	}

	public void setRetornoCnabCobranca(RetornoCnabCobranca retornoCnabCobranca) {
		this.retornoCnabCobranca = retornoCnabCobranca;
	}

	@Column(name = "nr_titulo", length=50)
	@DinamycReportMethods(name = " Nr Titulo")
	public String getNrTitulo() {
		return nrTitulo;
	}

	public void setNrTitulo(String nrTitulo) {
		this.nrTitulo = nrTitulo;
	}

	@Column(name = "nosso_numero", length=50)
	@DinamycReportMethods(name = " Nosso Numero")
	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	@Column(name = "valor_titulo", scale = 15, precision = 2)
	@DinamycReportMethods(name = " Valor Titulo")
	public Double getValorTitulo() {
		return valorTitulo;
	}

	public void setValorTitulo(Double valorTitulo) {
		this.valorTitulo = valorTitulo;
	}

	@Column(name = "valor_baixa", scale = 15, precision = 2)
	@DinamycReportMethods(name = " Valor Baixa")
	public Double getValorBaixa() {
		return valorBaixa;
	}

	public void setValorBaixa(Double valorBaixa) {
		this.valorBaixa = valorBaixa;
	}

	
	/**
	 * Only the date part reaches the column; any time of day set on the Date is dropped on save
	 * and comes back as midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "Data_vencimento")
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	

}
