/*
 * Persists a freight calculation table (table tabela_calculo_frete) with a description, a lazy
 * link to a CalculoFrete, and four collections. Two city lists and a client list are stored in
 * separate join tables. The formula list is owned by the FormulaCalculoFrete rows and cascades to
 * them. The mapping annotations sit on the getters, so Hibernate reads and writes state through
 * these accessors. Equality and hashing use the generated identifier, with a reference-equality
 * fallback before it is assigned.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_calculo_frete")
@DinamycReportClass(name = "Tabela Calculo Frete")
@QueryClassFinder(name = "Tabela de Calculo Frete")
public class TabelaCalculoFrete implements Serializable {

	/**
	 * Null until Hibernate assigns it from sequence GEN_tabela_calculo_FRETE on persist; equals
	 * and hashCode both change behavior once it is set.
	 */
	private Long identificador;
	private CalculoFrete calculoFrete;
	private String descricao;
	/**
	 * Each collection starts as an empty list, so a new instance returns an empty list rather than
	 * null unless a setter stores null.
	 */
	private List<Cidade> cidades = new ArrayList<Cidade>();
	private List<Cidade> cidadesDestino = new ArrayList<Cidade>();
	private List<FormulaCalculoFrete> formulas = new ArrayList<FormulaCalculoFrete>();
	private List<Cliente> cliente = new ArrayList<Cliente>();
	
	/**
	 * Cities go in join table calculo_frete_cidades; destination cities use a separate table with
	 * the same id_cidade column, so the two lists are stored independently.
	 */
	@OneToMany(targetEntity = Cidade.class, fetch = FetchType.LAZY)
	@JoinTable(name = "calculo_frete_cidades", joinColumns = { @JoinColumn(name = "ID_TABELA_CALCULO_FRETE") }, inverseJoinColumns = { @JoinColumn(name = "id_cidade") })
	@DinamycReportMethods(name = "Cidades")
	@ForeignKey(name = "FK_calc_frete_cid_t_c_frete", inverseName = "FK_calc_frete_cid_cidade")
	public List<Cidade> getCidades() {
		return cidades;
	}

	public void setCidades(List<Cidade> cidades) {
		this.cidades = cidades;
	}

	/**
	 * The formulas hold the foreign key (mappedBy tabelaCalculoFrete), so a formula is linked only
	 * if its own tabelaCalculoFrete points here; ALL plus DELETE_ORPHAN saves added formulas and
	 * deletes removed ones on flush.
	 */
	@OneToMany(mappedBy = "tabelaCalculoFrete", fetch = FetchType.LAZY, cascade={javax.persistence.CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Formulas")
	public List<FormulaCalculoFrete> getFormulas() {
		return formulas;
	}

	/**
	 * With delete-orphan, Hibernate tracks the collection instance it loaded; replacing it on a
	 * managed entity with a different list object can raise an error at flush.
	 */
	public void setFormulas(List<FormulaCalculoFrete> formulas) {
		this.formulas = formulas;
	}

	@Id
	@Column(name = "ID_tabela_calculo_frete")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_calculo_FRETE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tabela Calculo Frete")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one: the CalculoFrete is loaded on first access, which needs an open Hibernate
	 * session.
	 */
	@ManyToOne(targetEntity = CalculoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name="id_calculo_frete")
	@DinamycReportMethods(name = "Calculo Frete")
	@ForeignKey(name = "FK_CALCULO_FRETE")
	public CalculoFrete getCalculoFrete() {
		return calculoFrete;
	}

	public void setCalculoFrete(CalculoFrete calculoFrete) {
		this.calculoFrete = calculoFrete;
	}

	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name="DESCRICAO",length=500)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Clients are stored in join table CALCULO_FRETE_CLIENTES, keyed by ID_TABELA_CALCULO_FRETE
	 * and ID_CLIENTE.
	 */
	@OneToMany(targetEntity = Cliente.class, fetch = FetchType.LAZY)
	@JoinTable(name = "CALCULO_FRETE_CLIENTES", joinColumns = { @JoinColumn(name = "ID_TABELA_CALCULO_FRETE") }, inverseJoinColumns = { @JoinColumn(name = "ID_CLIENTE") })
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_CALC_FR_CL_t_calc_fr", inverseName = "FK_CALC_FR_CL_cidade")
	public List<Cliente> getCliente() {
		return cliente;
	}

	public void setCliente(List<Cliente> cliente) {
		this.cliente = cliente;
	}

	/**
	 * Returns the description, so a table saved without one prints as null.
	 */
	@Override
	public String toString() {
		return descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		// The instanceof test also returns false for null.
		if (!(other instanceof TabelaCalculoFrete))
			return false;
		TabelaCalculoFrete castOther = (TabelaCalculoFrete) other;
		// Identifiers are compared only when both sides have one; e.g. ids 5 and 5 are equal,
		// while an unsaved copy and a saved one never are.
		if((this.getIdentificador()!=null) && (castOther.getIdentificador()!=null)){
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
		} else {
			// Falls back to Object.equals, so two unsaved instances are equal only when they are
			// the same reference.
			return super.equals(other);
		}
	}

	/**
	 * Hashes only the identifier, so every unsaved instance gets the same hash (HashCodeBuilder
	 * gives 17 * 37 = 629 for null). The hash changes when the id is assigned, so an instance
	 * added to a hash set before persisting is not found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Destination cities go in join table calculo_frete_cidades_dest, separate from getCidades.
	 */
	@OneToMany(targetEntity = Cidade.class, fetch = FetchType.LAZY)
	@JoinTable(name = "calculo_frete_cidades_dest", joinColumns = { @JoinColumn(name = "ID_TABELA_CALCULO_FRETE") }, inverseJoinColumns = { @JoinColumn(name = "id_cidade") })
	@DinamycReportMethods(name = "Cidades destino")
	@ForeignKey(name = "FK_calc_fr_cid_dest_t_c_f", inverseName = "FK_calc_fr_cid_dest_cidade")
	public List<Cidade> getCidadesDestino() {
		return cidadesDestino;
	}

	public void setCidadesDestino(List<Cidade> cidadesDestino) {
		this.cidadesDestino = cidadesDestino;
	}

}
