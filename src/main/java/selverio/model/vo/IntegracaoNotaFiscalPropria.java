/*
 * Persists a run that links a date range to NotaFiscalPropria rows through the join table
 * INTEGRACAO_NOTA_PROPRIA_NOTAS, with the mapping on the getters for property access. The
 * constructor seeds an empty list so notes can be added before saving. No equals or hashCode is
 * defined, so instances compare by reference: two loads of the same row in different sessions are
 * not equal.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEGRACAO_NOTA_PROPRIA")
@DinamycReportClass(name = "Integracao Nota Propria")
public class IntegracaoNotaFiscalPropria implements Serializable {

	private Long identificador;
	/**
	 * Raw List, so the compiler does not check what is added; Hibernate maps each element as
	 * NotaFiscalPropria through targetEntity on the getter.
	 */
	private List notasProprias;
	private Date dataInicial;
	private Date dataFinal;

	public IntegracaoNotaFiscalPropria() {
		super();
		this.notasProprias = new ArrayList();
	}

	/**
	 * identificador is null until persisting takes a value from GEN_INTEGRACAO_NOTA_PROPRIA.
	 */
	@Id
	@Column(name = "ID_INTEGRACAO_NOTA_PROPRIA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_NOTA_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Saves and merges cascade to the notes; with no delete cascade, removing this record leaves
	 * the notes themselves in place.
	 */
	@OneToMany(targetEntity = NotaFiscalPropria.class)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinTable(name = "INTEGRACAO_NOTA_PROPRIA_NOTAS", joinColumns = @JoinColumn(name = "ID_INTEGRACAO_NOTA_PROPRIA"), inverseJoinColumns = @JoinColumn(name = "ID_NOTA_PROPRIA"))
	@DinamycReportMethods(name = "Notas Proprias")
	@ForeignKey(name = "FK_INTEG_NOTA_PROP_NOTAS_INTEGR", inverseName = "FK_INTEG_NOTA_PROP_NOTAS_NP")
	public List getNotasProprias() {
		return notasProprias;
	}

	public void setNotasProprias(List notasProprias) {
		this.notasProprias = notasProprias;
	}

	/**
	 * Stored as a day without time, in the lowercase-named columns data_inicial and data_final.
	 */
	@Column(name = "data_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

}
