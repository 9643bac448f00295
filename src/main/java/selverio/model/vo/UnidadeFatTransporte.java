/*
 * Maps the UNIDADE_FAT_TRANSPORTE table as a JPA entity with a sequence-generated id, a required
 * description, an optional state registration and phone, an active flag, and many-to-one links to
 * a PessoaTransporte and an Endereco. All mapping annotations sit on the getters, next to
 * QueryFieldsFinder and DinamycReportMethods annotations that attach field paths and labels for
 * the search and report annotation processing. Two persisted units are equal when their
 * identificadores are equal, and the hash code uses only that id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "UNIDADE_FAT_TRANSPORTE")
@DinamycReportClass(name = "Unidade Fat. Transporte")
public class UnidadeFatTransporte implements Serializable {

	private Long identificador;
	private PessoaTransporte pessoaTransporte;
	private Endereco endereco;
	private String inscricaoEstadual;
	private String descricao;
	private String fone;
	/**
	 * New instances start active with value 1; a loaded row replaces it through setAtivo.
	 */
	private Short ativo = (short) 1;

	public UnidadeFatTransporte() {
	}

	@Id
	@Column(name = "ID_UNIDADE_FAT_TRANSPORTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_FAT_TRANSPORTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Unidade Fat. Transporte")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * @return the pessoaTransporte
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PESSOA_TRANSPORTE")
	@QueryFieldsFinder( fields={
			@QueryFieldFinder(field="pessoaTransporte.pessoa.identificador", name="Identificador Pessoa"),
			@QueryFieldFinder(field="pessoaTransporte.identificador", name="Identificador Pessoa Transporte"),
			@QueryFieldFinder(field="descricao", name="Descrição Unidade Faturamento"),
			@QueryFieldFinder(field="inscricaoEstadual", name="Inst. Estadual Unidade Faturamento"),
			@QueryFieldFinder(field="pessoaTransporte.pessoa.nome", name="Nome Cliente", length=60),
			@QueryFieldFinder(field="pessoaTransporte.pessoa.nomeFantasia", name="Nome Fantasia", length=60),
			@QueryFieldFinder(field="pessoaTransporte.pessoa.complemento.cnpj", name="CNPJ/CPF", length=18)
	})
	@DinamycReportMethods(name ="Pessoa Transporte")
	@ForeignKey(name="FK_UNIDADE_FAT_TRANS_PES_TRANSP")
	public PessoaTransporte getPessoaTransporte() {
		return pessoaTransporte;
	}

	/**
	 * @return the endereco
	 */
	@ManyToOne(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@Cascade(value = { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH })
	@JoinColumn(name = "ID_ENDERECO")
	@QueryFieldsFinder( fields={
			@QueryFieldFinder(field="endereco.logradouro", name="Logradouro Unidade Faturamento", size=30),
			@QueryFieldFinder(field="endereco.cep", name="CEP Unidade Faturamento", size=30),
			@QueryFieldFinder(field="endereco.cidade.uf.sigla", name="UF Unidade Faturamento", size=30),
			@QueryFieldFinder(field="endereco.cidade.descricao", name="Cidade Unidade Faturamento", size=30)
	})
	@DinamycReportMethods(name ="Endereco")
	@ForeignKey(name="FK_UNIDADE_FAT_TRANSP_ENDER")
	public Endereco getEndereco() {
		return endereco;
	}

	/**
	 * @return the inscricaoEstadual
	 */
	@Column(name = "INSCRICAO_ESTADUAL", length = 18)
	@QueryFieldsFinder( fields={@QueryFieldFinder(field="inscricaoEstadual", name="Inscrição Estadual")})
	@DinamycReportMethods(name ="Inscricao Estadual")
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	/**
	 * nullable=false is enforced by the schema only; setDescricao accepts null, and the failure
	 * shows up when the row is flushed.
	 */
	@Column(name = "DESCRICAO", nullable = false, length = 80)
	@QueryFieldsFinder( fields={@QueryFieldFinder(field="descricao", name="Descrição")})
	@DinamycReportMethods(name ="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @param pessoaTransporte
	 *            the pessoaTransporte to set
	 */
	public void setPessoaTransporte(PessoaTransporte pessoaTransporte) {
		this.pessoaTransporte = pessoaTransporte;
	}

	/**
	 * @param endereco
	 *            the endereco to set
	 */
	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * @param inscricaoEstadual
	 *            the inscricaoEstadual to set
	 */
	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// A null endereco prints its Cep as "null". A null IE or descricao prints as "null".
		return "IE: " + this.getInscricaoEstadual() + " - Cep:" + (this.getEndereco() != null ? this.getEndereco().getCep() : null) + "-" + this.getDescricao() + "-";
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false. A Hibernate proxy of this
		// class is a subclass, so it passes the test.
		if (!(other instanceof UnidadeFatTransporte)) {
			return false;
		}
		UnidadeFatTransporte castOther = (UnidadeFatTransporte) other;
		// Ids are compared only when both sides have one. If either instance is unsaved, equality
		// falls back to object identity: two distinct new units are never equal, but a unit is
		// always equal to itself.
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {			
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Uses only the id. With HashCodeBuilder's defaults of 17 and 37, a null id hashes to
		// 17*37 = 629. When the id is assigned on persist the hash changes, so an unsaved unit put
		// into a HashSet cannot be found there after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}
	
	@Column(name = "FONE", length = 15)
	@DinamycReportMethods(name ="Fone")
	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	/**
	 * No length or nullable constraint is declared, so a null set through setAtivo reaches the
	 * column as null.
	 */
	@Column(name="ATIVO")	
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
