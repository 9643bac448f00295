/*
 * Maps a protocol record to PROTOCOLO_AVERBACAO, holding a generated identifier, a day, a time of
 * day and a protocol number of up to 50 characters. The day and the time are kept in separate
 * columns, and equality is plain object identity since nothing overrides equals.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "PROTOCOLO_AVERBACAO")
@QueryClassFinder(name = "Protocolo Averbacao")
@DinamycReportClass(name = "Protocolo Averbacao")
public class ProtocoloAverbacao implements Serializable{
	
	/**
	 * Protected, so subclasses and classes in selverio.model.vo can reach them directly; Hibernate
	 * still reads and writes them through the annotated getters and setters.
	 */
	protected Long identificador;
	protected Date data;
	protected Date hora;
	protected String numeroProtocolo;

	@Id
	@Column(name = "ID_PROTOCOLO_AVERBACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROTOCOLO_AVERBACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * DATE keeps only the calendar day; the time of day lives in hora instead.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	
	/**
	 * TIME keeps only the time of day, so the date part of the Date passed in is dropped; a full
	 * moment needs this value combined with getData().
	 */
	@Column(name = "HORA")
	@Temporal(TemporalType.TIME)
	@DinamycReportMethods(name = "Hora Saída")
	public Date getHora() {
		return hora;
	}
	public void setHora(Date hora) {
		this.hora = hora;
	}
	
	/**
	 * Limited to 50 characters in the column and held as text, so leading zeros or letters in a
	 * protocol number are kept as entered.
	 */
	@Column(name = "NUMERO_PROTOCOLO", length = 50)
	@DinamycReportMethods(name = "Numero Protocolo")
	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}
	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

}
