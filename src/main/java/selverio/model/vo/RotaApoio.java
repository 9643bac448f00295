/*
 * Maps a ROTA_APOIO row with a description, a company and two child lists, RotaApoioCidade and
 * RotaApoioPessoa, whose rows point back to it. The description is unique across the whole table,
 * through both the column flag and the UNQ1_ROTA_APOIO constraint, so two rows cannot share it
 * even under different companies. Both child lists cascade every operation and delete orphans, so
 * the route owns its children fully. toString gives the description, and equality uses the
 * identifier when both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_APOIO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ROTA_APOIO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Rota Apoio")
@DinamycReportClass(name = "Rota Apoio")
public class RotaApoio {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<RotaApoioCidade> rotasApoioCidade = new ArrayList<RotaApoioCidade>();
	private List<RotaApoioPessoa> rotasApoioPessoa = new ArrayList<RotaApoioPessoa>();
	private Empresa empresa;

	@Id
	@Column(name = "ID_ROTA_APOIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_ROTA_APOIO", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Rota Apoio")
	public Long getIdentificador() {
		return identificador;
	}

	// Both a unique and a not-null column: saving a duplicate or a missing description is rejected
	// by the database.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 100) })
	@Column(name = "DESCRICAO", length = 100, unique = true, nullable = false)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Used as the version: Hibernate sets the first timestamp when the row is saved and replaces
	// it on every update, which meets nullable = false without callers setting it.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The child's rotaApoio field holds the key, so each new RotaApoioCidade needs that field set
	// as well as being added here. With orphan deletion, removing an item from this list deletes
	// its row on flush. Hibernate tracks the list it loaded, so change its contents; handing a
	// different list to the setter on a loaded route can make the flush fail.
	@OneToMany(mappedBy = "rotaApoio", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Rotas Apoio Cidade")
	public List<RotaApoioCidade> getRotasApoioCidade() {
		return rotasApoioCidade;
	}

	public void setRotasApoioCidade(List<RotaApoioCidade> rotasApoioCidade) {
		this.rotasApoioCidade = rotasApoioCidade;
	}

	// Same rules as the city list: RotaApoioPessoa.rotaApoio holds the key, removal from the list
	// deletes the row, and deleting the route deletes all of these rows.
	@OneToMany(mappedBy = "rotaApoio", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Rotas Apoio Pessoa")
	public List<RotaApoioPessoa> getRotasApoioPessoa() {
		return rotasApoioPessoa;
	}

	public void setRotasApoioPessoa(List<RotaApoioPessoa> rotasApoioPessoa) {
		this.rotasApoioPessoa = rotasApoioPessoa;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ROTA_APOIO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Gives the description unchanged, so it is null while no description has been set.
	public String toString() {
		return getDescricao();
	}

	// When both identifiers are present, equality is identifier equality; if either is null it
	// falls back to Object identity, so an unsaved route equals only itself.
	public boolean equals(Object outro) {
		if (!(outro instanceof RotaApoio)) {
			return false;
		}
		if (((RotaApoio) outro).getIdentificador() != null && this.getIdentificador() != null) {
			RotaApoio castOther = (RotaApoio) outro;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(outro);

		}
	}

	// Hashes only the identifier, so the hash changes when the sequence assigns the id at save
	// time. Two unsaved instances share a hash but are not equal, which still keeps the equals and
	// hashCode contract.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
