/*
 * Maps a company row (table empresa) to a Pessoa that supplies its names, address and tax data;
 * the unique constraint on ID_PESSOA lets each Pessoa back at most one Empresa. EmpresaDados is
 * loaded eagerly and follows every persistence operation on the company, while the group and
 * report-group links load lazily. Two instances are equal when their identifiers match, and
 * toString builds a display name from the linked Pessoa. The QueryFieldFinder annotations declare
 * dotted property paths through pessoa that the search feature can filter on, with a display
 * length for each.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "empresa", uniqueConstraints = @UniqueConstraint(name = "UNQ1_EMPRESA", columnNames = "ID_PESSOA"))
@QueryClassFinder(name = "Empresa")
@DinamycReportClass(name = "Empresa")
public class Empresa implements Serializable {

	private Long identificador;
	private EmpresaDados empresaDados;
	private Pessoa pessoa;
	private GrupoEmpresa grupoEmpresa;
	private List<GrupoEmpresasRelEmp> grupoEmpresasRel = new ArrayList<GrupoEmpresasRelEmp>();
	
	public Empresa() {

	}

	/**
	 * Filled from the GEN_EMPRESA sequence on persist; before that it is null, and because equals
	 * and hashCode use only this value, any two unsaved companies compare equal and an instance's
	 * hash changes once it is saved.
	 */
	@Id
	@Column(name = "ID_EMP", unique = true, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cascade ALL means persisting, merging or removing the company does the same to its
	 * EmpresaDados, so deleting an Empresa also deletes that data row.
	 */
	@ManyToOne(fetch=FetchType.EAGER, cascade = { CascadeType.ALL })
	@JoinColumn(name = "ID_EMPRESA_DADOS")
	@DinamycReportMethods(name = "Empresa Dados")
	@ForeignKey(name = "FK_EMPRESA_EMP_DADOS")
	public EmpresaDados getEmpresaDados() {
		return empresaDados;
	}

	public void setEmpresaDados(EmpresaDados empresaDados) {
		this.empresaDados = empresaDados;
	}

	/**
	 * Required and unique: a company cannot be saved without a Pessoa, and a second company
	 * pointing to the same Pessoa breaks UNQ1_EMPRESA. The query paths below, such as
	 * pessoa.endereco.cidade.uf.sigla, must match real property names in Pessoa and its related
	 * entities.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PESSOA", unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"), 
			@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60), 
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia",length = 60), 
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8), 
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40), 
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18) })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_EMPRESA_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Override
	public String toString() {
		// Returns the trade name unless it is null or blank after trimming, so a trade name of "
		// " falls back to the legal name; a company without a Pessoa throws a NullPointerException
		// here.
		if (getPessoa().getNomeFantasia() != null && getPessoa().getNomeFantasia().trim().length() > 0)
			return getPessoa().getNomeFantasia();
		return getPessoa().getNome();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so null is never equal; the getter is read on the other
		// object so a Hibernate proxy still gives its id.
		if (!(other instanceof Empresa))
			return false;
		Empresa castOther = (Empresa) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single value as equals, so equal companies always share a hash code.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Inverse side with no cascade: GrupoEmpresasRelEmp rows are saved and removed through their
	 * own empresa field, not through this list.
	 */
	@OneToMany(mappedBy="empresa")
	@DinamycReportMethods(name = "Grupo Empresas - Relatorios")
	public List<GrupoEmpresasRelEmp> getGrupoEmpresasRel() {
		return grupoEmpresasRel;
	}

	public void setGrupoEmpresasRel(List<GrupoEmpresasRelEmp> grupoEmpresasRel) {
		this.grupoEmpresasRel = grupoEmpresasRel;
	}	

	/**
	 * Lazy, so the group is only fetched when first accessed inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoEmpresa.class)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@ForeignKey(name = "FK_EMPRESA_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Grupo Empresa")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

}
