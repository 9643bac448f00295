/*
 * Maps inicio_movimentacao_dia, where each row records when daily movement started: the date, the
 * time and the ECF serial number. The date itself is the primary key, so each calendar day can
 * hold only one row, and all three columns are offered to the dynamic report builder.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "inicio_movimentacao_dia")
@DinamycReportClass( name = "Inicio Movimentacao Dia" )
public class InicioMovimentacaoDia implements Serializable {
	
	/**
	 * Set by the caller rather than generated; with TemporalType.DATE only the day is kept, so two
	 * values on the same day map to the same key.
	 */
	private Date dataMovimentacao;
	private Date horaMovimentacao;
	private String nrSerieEcf;
	
	public InicioMovimentacaoDia() {}

	@Id
	@Column(name = "data_movimentacao")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Movimentacao" )
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	/**
	 * Stores only the time of day, kept apart from the date key.
	 */
	@Column(name = "hora_movimentacao")
	@Temporal(TemporalType.TIME)
	@DinamycReportMethods(name = "Hora Movimentacao" )
	public Date getHoraMovimentacao() {
		return horaMovimentacao;
	}

	/**
	 * The property nrSerieEcf maps to column NR_FABRICACAO_ECF with up to 50 characters.
	 */
	@Column(name = "NR_FABRICACAO_ECF", length = 50)
	@DinamycReportMethods(name = "Numero Serie ECF" )
	public String getNrSerieEcf() {
		return nrSerieEcf;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	public void setHoraMovimentacao(Date horaMovimentacao) {
		this.horaMovimentacao = horaMovimentacao;
	}

	public void setNrSerieEcf(String nrSerieEcf) {
		this.nrSerieEcf = nrSerieEcf;
	}
	

}
