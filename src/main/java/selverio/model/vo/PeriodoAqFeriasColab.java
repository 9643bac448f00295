/*
 * Maps the PERIODO_AQ_FERIAS_COLAB table, linking each record to one lazily loaded Colaborador
 * with an initial and final date, a Short fechado flag, a count of abono pecuniario days and a
 * vencimentoFerias date. Access goes through the annotated getters, and identity for equals and
 * hashCode comes only from the sequence-generated identificador. The query annotations on the
 * colaborador getter reach through the association via the paths colaborador.pessoa.nome,
 * colaborador.numeroRegistro and colaborador.centroCusto.nome, so those properties must keep their
 * names in the related classes.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PERIODO_AQ_FERIAS_COLAB")
@QueryClassFinder(name = "Periodo Aquisitivo")
@DinamycReportClass(name = "Periodo Aquisitivo Ferias Colab.")
public class PeriodoAqFeriasColab implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private Date dataInicial;
	private Date dataFinal;
	private Short fechado;
	private Integer diasAbonoPecuniario;
	private Date vencimentoFerias;

	/**
	 * JPA uses this no-argument constructor when loading rows; it sets fechado and
	 * diasAbonoPecuniario to 0 so a new instance starts with zero in both rather than null.
	 */
	public PeriodoAqFeriasColab() {
		this.fechado = (short) 0;
		diasAbonoPecuniario = 0;
	}

	/**
	 * Sets only the colaborador and the two dates; fechado and diasAbonoPecuniario stay null here,
	 * unlike with the no-argument constructor, so callers that read them must set them first.
	 */
	public PeriodoAqFeriasColab(final Colaborador colaborador, final Date dataInicial, final Date dataFinal) {
		this.colaborador = colaborador;
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
	}

	@Id
	@Column(name = "ID_PERIODO_AQ_FERIAS_COL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PERIODO_AQ_FERIAS_COLAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Periodo Aquisitivo Ferias Colab.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: the Colaborador is fetched on first access, which needs an open
	 * persistence session.
	 */
	@ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "    ID_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador"),
			@QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Registro"),
			@QueryFieldFinder(field = "colaborador.centroCusto.nome", name = "Centro de Custo")})
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_PER_AQ_FER_COLAB_COLAB")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(final Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Stored as a Short with 0 as the default from the no-argument constructor; this class defines
	 * no other values for it.
	 */
	@Column(name = "FECHADO")
	@DinamycReportMethods(name = "Fechado")	
	public Short getFechado() {
		return fechado;
	}

	public void setFechado(final Short fechado) {
		this.fechado = fechado;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof PeriodoAqFeriasColab))
			return false;
		final PeriodoAqFeriasColab castOther = (PeriodoAqFeriasColab) other;
		// Compares only identificador; EqualsBuilder counts two nulls as equal, so two unsaved
		// periods are equal until they receive ids.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With id 10 this yields 17*37 + 10 = 639; a null id yields 629, and the value changes
		// once the id is assigned on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "dias_abono_pecuniario")
	@DinamycReportMethods(name = "Dias Abono Pecuniario")
	public Integer getDiasAbonoPecuniario() {
		return diasAbonoPecuniario;
	}

	public void setDiasAbonoPecuniario(Integer diasAbonoPecuniario) {
		this.diasAbonoPecuniario = diasAbonoPecuniario;
	}

	/**
	 * Unlike the other date fields, vencimentoFerias carries no query or report annotation, so it
	 * is persisted but not offered as a search or report field.
	 */
	@Column(name = "VENCIMENTO_FERIAS")
	@Temporal(TemporalType.DATE)
	public Date getVencimentoFerias() {
		return vencimentoFerias;
	}

	
	public void setVencimentoFerias(Date vencimentoFerias) {
		this.vencimentoFerias = vencimentoFerias;
	}

	

}
