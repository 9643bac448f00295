/*
 * Maps one named period, a start day and an end day, belonging to an IntervaloControleCont. This
 * side writes id_intervalo_controle_cont, so a period is linked to its parent only through
 * setIntervaloControleCont. Two periods are equal by identificador when both have one, and by
 * object identity otherwise.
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
@Table (name = "intervalo_controle_cont_per")
@QueryClassFinder(name = "Intervalo Dashboard Contabil Periodos")
@DinamycReportClass(name= "Intervalo Dashboard Contabil Periodos")
public class IntervaloControleContPer implements Serializable {

	private Long identificador;
	// Holds the parent reference that the parent's intervalos list reads through mappedBy. Leaving
	// it null saves the period with no parent.
	private IntervaloControleCont intervaloControleCont;
	private String descricao;
	private Date dataInicial;
	private Date dataFinal;
	
	@Id
	@Column(name = "ID_intervalo_controle_cont_per", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_intervalo_controle_cont_per")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// ManyToOne fetches eagerly by default, so loading a period also loads its
	// IntervaloControleCont.
	@ManyToOne
	@JoinColumn(name = "id_intervalo_controle_cont")
	@DinamycReportMethods(name = "Intervalo Dashboard")
	@ForeignKey(name = "FK_intervalo_controle_cont")
	public IntervaloControleCont getIntervaloControleCont() {
		return intervaloControleCont;
	}

	// Sets only this side; the caller must also add the period to the parent's intervalos list if
	// that list is already in memory.
	public void setIntervaloControleCont(IntervaloControleCont intervalorDashboard) {
		this.intervaloControleCont = intervalorDashboard;
	}

	// Limited to 300 characters by the column definition.
	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Only the day is kept, and this class does not check that dataInicial comes before dataFinal.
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
	public boolean equals(final Object other) {
		if (!(other instanceof IntervaloControleContPer))
			return false;
		
		// Both ids must be non-null to compare them; two unsaved periods fall back to identity and
		// are never equal unless they are the same object.
		if (this.getIdentificador()!=null&&((IntervaloControleContPer) other).getIdentificador()!=null){
			final IntervaloControleContPer castOther = (IntervaloControleContPer) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Uses the id alone, so the hash changes when a period is first saved and gets its id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns null if descricao was never set.
		return descricao;
	}
	
}
