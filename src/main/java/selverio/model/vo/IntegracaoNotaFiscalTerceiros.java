/*
 * Persists a run that links a date range to NotaFiscalTerceiros rows via the join table
 * INTEGRACAO_NOTA_TERCEIROS_NOTAS, with all mapping on the getters. The constructor starts the
 * note list empty so items can be added before the first save. With no equals or hashCode
 * override, equality is by object reference, so separately loaded copies of one row differ.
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
@Table(name = "INTEGRACAO_NOTA_TERCEIROS")
@DinamycReportClass(name = "Integracao Nota Terceiros")
public class IntegracaoNotaFiscalTerceiros implements Serializable {

	private Long identificador;
	/**
	 * Raw List whose element type is set only by targetEntity on the getter, so the compiler
	 * cannot check additions.
	 */
	private List notaTerceiros;
	private Date dataInicial;
	private Date dataFinal;

	/**
	 * The setter can later swap this list for another, and Hibernate replaces it with its own
	 * persistent collection on load.
	 */
	public IntegracaoNotaFiscalTerceiros() {
		super();
		this.notaTerceiros = new ArrayList();
	}

	/**
	 * Null until the entity is persisted and a value is drawn from GEN_INTEGRACAO_NOTA_TERCEIROS.
	 */
	@Id
	@Column(name = "ID_INTEGRACAO_NOTA_TERCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_NOTA_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cascading MERGE, PERSIST and SAVE_UPDATE stores new notes along with this record; there is
	 * no delete cascade, so the notes survive its removal.
	 */
	@OneToMany(targetEntity = NotaFiscalTerceiros.class)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinTable(name = "INTEGRACAO_NOTA_TERCEIROS_NOTAS", joinColumns = @JoinColumn(name = "ID_INTEGRACAO_NOTA_TERCEIROS"), inverseJoinColumns = @JoinColumn(name = "ID_NOTA_TERCEIROS"))
	@DinamycReportMethods(name = "Nota Terceiros")
	@ForeignKey(name = "FK_INTEG_NOTA_TERC_NOTAS_INT_NT", inverseName = "FK_INTEG_NOTA_TERC_NOTAS_NT")
	public List getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(List notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	/**
	 * DATE keeps the day only.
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
