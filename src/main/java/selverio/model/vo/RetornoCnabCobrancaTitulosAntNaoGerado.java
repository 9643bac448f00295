/*
 * Maps a row of RETORNO_CNAB_COB_TIT_ANT that ties a Titulo to one RetornoCnabCobranca, with an
 * observation text of up to 100 characters, an amount paid and a title balance. The key comes from
 * the GEN_RETORNO_CNAB_COB_TIT_ANT sequence. Both references are lazy many-to-one links without
 * cascade, so the Titulo and the return must already be saved before this row is. Mapping is read
 * from the getter annotations.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "RETORNO_CNAB_COB_TIT_ANT")
@DinamycReportClass(name = "Retorno Cnab Cobranca Titulos Antecipados Nao Gerado")
public class RetornoCnabCobrancaTitulosAntNaoGerado implements Serializable{

	private Long identificador;	
	private Titulo titulo;
	private String observacao;
	/**
	 * Both amounts start at 0.0 so new rows hold numbers instead of null. Nothing in the class
	 * keeps saldoTitulo in step with valorPago; the caller sets each one.
	 */
	private Double valorPago = 0.0;
	private Double saldoTitulo = 0.0;
	private RetornoCnabCobranca retornoCnabCobranca;
	
	@Id
	@Column(name = "ID_RETORNO_CNAB_COB_TIT_ANT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RETORNO_CNAB_COB_TIT_ANT")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy: reading the title's own fields needs an open session. The ID_TITULO column
	 * carries the key.
	 */
	@ManyToOne(targetEntity = Titulo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_RETORNO_CNAB_TIT_ANT_TITULO")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * length = 100 only sizes the column when the schema is generated; the setter does not cut
	 * longer text.
	 */
	@Column(name = "OBSERVACAO", length = 100)
	@DinamycReportMethods(name = " Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "VALOR_PAGO", scale = 15, precision = 2)
	@DinamycReportMethods(name = " Valor Pago")
	public Double getValorPago() {
		return valorPago;
	}

	public void setValorPago(Double valorPago) {
		this.valorPago = valorPago;
	}

	@Column(name = "SALDO_TITULO", scale = 15, precision = 2)
	@DinamycReportMethods(name = " Valor Titulo")
	public Double getSaldoTitulo() {
		return saldoTitulo;
	}

	public void setSaldoTitulo(Double saldoTitulo) {
		this.saldoTitulo = saldoTitulo;
	}
	
	
	/**
	 * Same parent column name as the other return tables, but under its own foreign key name, so
	 * constraint names stay distinct.
	 */
	@ManyToOne(targetEntity = RetornoCnabCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name="id_retorno_cnab_cobranca")
	@DinamycReportMethods(name = "Retorno Cnab Cobranca")
	@ForeignKey(name = "FK_RETORNO_CNAB_TIT_ANT_RETORN")
	public RetornoCnabCobranca getRetornoCnabCobranca() {
		return retornoCnabCobranca;
	}

	public void setRetornoCnabCobranca(RetornoCnabCobranca retornoCnabCobranca) {
		this.retornoCnabCobranca = retornoCnabCobranca;
	}
	
	
	
}
