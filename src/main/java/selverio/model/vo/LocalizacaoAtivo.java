/*
 * Maps a named location row of LOCALIZACAO_ATIVO, with lazy many-to-one links to an Empresa and a
 * CelulaProdutiva. The annotations sit on the getters, so JPA uses property access. The identifier
 * comes from the GEN_LOCALIZACAO_ATIVO sequence, and dataAtualizacao is the optimistic-lock
 * version. The query-finder annotations expose the identifier, the name and two CelulaProdutiva
 * properties by dotted path. equals and hashCode depend only on the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOCALIZACAO_ATIVO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_LOCALIZACAO_ATIVO", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Localização Ativo")
@DinamycReportClass(name = "Localizacao Ativo")
public class LocalizacaoAtivo implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String nome;
	private CelulaProdutiva celulaProdutiva;

	public LocalizacaoAtivo() {
	}

	// Sets only the identifier and the name; every other property, including both links, stays
	// null.
	public LocalizacaoAtivo(Long id, String n) {
		identificador = id;
		nome = n;

	}

	@Id
	@Column(name = "ID_LOCALIZACAO_ATIVO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCALIZACAO_ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Localizacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// No targetEntity is given, so the provider takes Empresa from the return type; unlike in
	// Localizacao, the join column is not declared as not-null.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOCALIZACAO_ATIVO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The column allows 50 characters and declares no nullable flag, so this mapping accepts a
	// null name; names are kept unique only by the table-level UNQ1_LOCALIZACAO_ATIVO constraint.
	@Column(name = "NOME", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	// The finder paths celulaProdutiva.identificador and celulaProdutiva.descricao point through
	// this link to properties of CelulaProdutiva rather than to columns of this table.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CELULA_PRODUTIVA")
	@QueryFieldsFinder(fields = {
    		@QueryFieldFinder(field = "celulaProdutiva.identificador", name = "Id. Celula Prod."), 
			@QueryFieldFinder(field = "celulaProdutiva.descricao", name = "Celula Prod.") 
	})
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name="FK_LOCALIZACAO_ATIVO_CEL_PROD")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	// Returns nome directly, so it returns null when no name is set.
	@Override
	public String toString() {
		return nome;
	}

	// Instances are equal when EqualsBuilder finds matching identifiers, and two null identifiers
	// also count as matching. There is no same-object shortcut, but the identifier comparison
	// gives the same answer for the same object.
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof LocalizacaoAtivo)) {
			return false;
		}

		LocalizacaoAtivo castOther = (LocalizacaoAtivo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	// The hash comes from the identifier only, matching equals; it changes when the identifier is
	// assigned on save.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
