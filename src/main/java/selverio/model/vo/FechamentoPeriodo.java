/*
 * Maps the closing of a payroll period to the fechamento_periodo_folha table, linking a company
 * and an INSS calculation to the Titulo rows produced for that period. The Titulo rows are
 * children owned through their fechamentoFolha property and are saved and deleted with the
 * closing. Equality rests on the generated identifier, and toString reads through the calculation
 * to its period opening.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fechamento_periodo_folha")
@QueryClassFinder(name = "Fechamento do Periodo da Folha")
@DinamycReportClass(name = "Fechamento do Periodo da Folha ")
public class FechamentoPeriodo implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Starts empty rather than null, so callers can add to it right after construction.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private Timestamp dataAtualizacao;
	private CalculoInssEmpresa calculoInss;

	/**
	 * Filled from sequence GEN_FECHAMENTO_FOLHA when the entity is persisted, and null before
	 * that.
	 */
	@Id
	@Column(name = "ID_FECHAMENTO_PERIODO_FOLHA", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FECH_PERIODO_FOLHA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Cascades saves and deletes to each Titulo and deletes one removed from this list. The
	 * foreign key is written from each Titulo's fechamentoFolha property, so set that as well when
	 * adding.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fechamentoFolha", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	/**
	 * A plain nullable column with no version annotation, so Hibernate neither fills nor checks
	 * it; callers set it themselves.
	 */
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The finder paths reach through calculoInss into aberturaPeriodo, allowing searches by
	 * payroll type description and period start date.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CalculoInssEmpresa.class)
	@JoinColumn(name = "id_calculo_inss")
	@DinamycReportMethods(name = "Calculo Inss")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "calculoInss.aberturaPeriodo.tipoCalculo.descricao", name = "Tipo de Folha"),
			@QueryFieldFinder(field = "calculoInss.aberturaPeriodo.dataInicio", name = "Data Inicio") })
	@ForeignKey(name = "FK_FECHAMENTO_PERIODO_INSS")
	public CalculoInssEmpresa getCalculoInss() {
		return calculoInss;
	}

	public void setCalculoInss(CalculoInssEmpresa calculoInss) {
		this.calculoInss = calculoInss;
	}

	/**
	 * Same single-field rule as hashCode, so two instances that both hold a null id compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FechamentoPeriodo))
			return false;
		FechamentoPeriodo castOther = (FechamentoPeriodo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Needs calculoInss and its aberturaPeriodo to be present, since either being null throws
	 * NullPointerException here. While the lazy association is still unloaded, the call also needs
	 * an open session.
	 */
	@Override
	public String toString() {
		return this.calculoInss.getAberturaPeriodo().toString();
	}

}
