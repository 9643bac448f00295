/*
 * Maps one row of table intervalo_controle_ger_per: a described period between two dates that
 * belongs to one IntervaloControleGer through a many-to-one link. Mapping annotations sit on the
 * getters, so JPA reads and writes state through these accessors. The database id is assigned on
 * insert, and equals and hashCode both use it, so two instances only compare by value once saved.
 * The class and getters are also registered with the query finder and dynamic report tooling under
 * display labels.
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
@Table(name = "intervalo_controle_ger_per")
@QueryClassFinder(name = "Intervalo Dashboard Gerencial Periodos")
@DinamycReportClass(name = "Intervalo Dashboard Gerencial Periodos")
public class IntervaloControleGerPer implements Serializable {

	private Long identificador;
	private IntervaloControleGer intervaloControleGer;
	private String descricao;
	private Date dataInicial;
	private Date dataFinal;

	@Id
	@Column(name = "ID_intervalo_controle_ger_per", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_intervalo_controle_ger_per")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_intervalo_controle_ger")
	@DinamycReportMethods(name = "Intervalo Dashboard")
	@ForeignKey(name = "FK_inter_controle_ger_per_int")
	public IntervaloControleGer getIntervaloControleGer() {
		return intervaloControleGer;
	}

	public void setIntervaloControleGer(IntervaloControleGer intervalorDashboard) {
		this.intervaloControleGer = intervalorDashboard;
	}

	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost after a
	 * save and reload; the same holds for dataFinal.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IntervaloControleGerPer))
			return false;
		// Saved instances are equal when their ids match; if either id is null, Object.equals is
		// used instead, so an unsaved instance equals only itself.
		if ((getIdentificador() != null) && (((IntervaloControleGerPer) other).getIdentificador() != null)) {
			IntervaloControleGerPer castOther = (IntervaloControleGerPer) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Built from the id alone, so every unsaved instance gets the same hash and the value
		// changes once the id is assigned; re-add an instance to hash-based sets after persisting
		// it.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString(){
		// Returns the description as stored, so it yields null when none was set.
		return getDescricao();
	}

}
