/*
 * Maps a dated record, stored in table FICHA_CONTEUDO_IMPORTACAO, that owns a list of
 * ProdutoFichaConteudoImportacao rows and points to one Empresa. The mapping annotations sit on
 * the getters, so the JPA provider reads and writes state through the getter/setter pairs rather
 * than the fields. Equality and hashing rest only on the generated identificador.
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

import javax.persistence.Column;
import javax.persistence.Entity;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FICHA_CONTEUDO_IMPORTACAO")
@QueryClassFinder(name = "Unidade de Medida CTe")
@DinamycReportClass(name = "Unidade Medida CTe")
public class FichaConteudoImportacao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts empty so a new record can take products before it is saved.
	 */
	private List<ProdutoFichaConteudoImportacao> produtos = new ArrayList<ProdutoFichaConteudoImportacao>();
	private Empresa empresa;

	/**
	 * Filled from sequence GEN_FICHA_CONTEUDO_IMPORTACAO when the record is persisted, so it is
	 * null on a new instance.
	 */
	@Id
	@Column(name = "ID_FICHA_CONTEUDO_IMPORTACAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FICHA_CONTEUDO_IMPORTACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Ficha Conteudo Importação")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * DATE column, so the time of day is not stored; it is required before saving.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version: the provider sets it on each write and rejects an update made from
	 * a stale copy, so code should not set it by hand.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * May be null, unlike dataFinal.
	 */
	@Column(name = "data_inicial")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Products hold the foreign key through their fichaConteudoImportacao property, so an added
	 * product is linked only once that back-reference points here; with DELETE_ORPHAN, removing a
	 * product from this list deletes its row.
	 */
	@OneToMany(mappedBy = "fichaConteudoImportacao", cascade = { javax.persistence.CascadeType.ALL })
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Produtos")
	public List<ProdutoFichaConteudoImportacao> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<ProdutoFichaConteudoImportacao> produtos) {
		this.produtos = produtos;
	}

	/**
	 * Compares identificador only, so two unsaved instances, both with a null identificador, are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FichaConteudoImportacao)) {
			return false;
		}
		FichaConteudoImportacao castOther = (FichaConteudoImportacao) other;

		if (castOther == null) {
			return false;
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	/**
	 * A null identificador hashes to 17*37 = 629 and identificador 5 to 629+5 = 634, so the hash
	 * changes on first save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Nullable link through ID_EMPRESA, loaded eagerly because no fetch type is given.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_FICHA_CONTEUDO_IMPORT_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
