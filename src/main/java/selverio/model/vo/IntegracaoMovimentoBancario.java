/*
 * Persists one bank-movement integration as a row of INTEGRACAO_MOV_BANCARIO holding a date range
 * and the MovimentoBancario rows linked through the join table INTEGRACAO_MOV_BANCARIO_MOVIM.
 * Mapping annotations sit on the getters, so Hibernate reads and writes state through the getter
 * and setter pairs. Identity rests on the sequence-generated identificador, the only value equals
 * and hashCode use.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEGRACAO_MOV_BANCARIO")
@DinamycReportClass(name = "Integracao Mov. Bancario")
public class IntegracaoMovimentoBancario implements Serializable {

	private Long identificador;
	private List<MovimentoBancario> movimentosBancarios = new ArrayList<>();
	private Date dataInicial;
	private Date dataFinal;

	@Id
	@Column(name = "ID_INTEGRACAO_MOV_BANCARIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_MOV_BANCARIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cascades carry saves and merges down to the movements, but no delete cascade is listed, so
	 * deleting an integration leaves the movements in place.
	 */
	@OneToMany(targetEntity = MovimentoBancario.class)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinTable(name = "INTEGRACAO_MOV_BANCARIO_MOVIM", joinColumns = @JoinColumn(name = "ID_INTEGRACAO_MOV_BANCARIO"), inverseJoinColumns = @JoinColumn(name = "ID_MOVIMENTO_BANCARIO"))
	@DinamycReportMethods(name = "Movimentos Bancarios")
	@ForeignKey(name = "FK_INTEGRACAO_MOV_BANC_MOV_INTE", inverseName = "FK_INTEGRACAO_MOV_BANC_MOV_MOV")
	public List<MovimentoBancario> getMovimentosBancarios() {
		return movimentosBancarios;
	}

	public void setMovimentosBancarios(List<MovimentoBancario> movimentosBancarios) {
		this.movimentosBancarios = movimentosBancarios;
	}

	/**
	 * DATE keeps only the calendar day, and any time of day is dropped when stored.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Goes through the getters so a Hibernate proxy of the same row still matches; two unsaved
	 * instances both have null ids, which EqualsBuilder counts as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoMovimentoBancario))
			return false;
		IntegracaoMovimentoBancario castOther = (IntegracaoMovimentoBancario) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash changes once the id is assigned, so an instance added to a HashSet before saving is
	 * not found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
