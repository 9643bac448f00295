/*
 * Maps a header row in table alocador_tomador_servico that ties a TomadorServicoRh, an Empresa and
 * an AberturaPeriodo to a retention value and a list of ItemAlocadorTomadorServico lines. The
 * lines own the foreign key through their alocadorTomador property, and persisting, merging,
 * refreshing or deleting the header cascades to every line in the list. Equality and hashing use
 * only the generated identificador, and dataAtualizacao serves as the optimistic-lock version.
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
@Table(name = "alocador_tomador_servico")
@QueryClassFinder(name = " Alocador Tomador Servico")
@DinamycReportClass(name = " Alocador Tomador Servico ")
public class AlocadorTomadorServico implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private AberturaPeriodo aberturaPeriodo;
	private List<ItemAlocadorTomadorServico> itemTomadores;
	/**
	 * Defaults to zero so the non-null valor_retencao column is satisfied when no value is set.
	 */
	private Double valorRetencao = 0.;
	private TomadorServicoRh tomador;

	/**
	 * Starts with an empty list so callers can add lines before the first save without a null
	 * check; when loading, the provider replaces it through the setter.
	 */
	public AlocadorTomadorServico() {
		itemTomadores = new ArrayList<ItemAlocadorTomadorServico>();
	}
	
	/**
	 * Value comes from sequence GEN_ALOCADOR_TOMADOR_SERV on persist and stays null before that.
	 */
	@Id
	@Column(name = "ID_ALOCADOR_TOMADOR_SERV", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(sequenceName = "GEN_ALOCADOR_TOMADOR_SERV", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@ForeignKey (name = "FK_ALOC_TOMADOR_SERV_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider stamps this timestamp on each update and compares it when writing, so
	 * concurrent edits of the same header are detected.
	 */
	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy link to the period; the query finder path reaches into its dataInicio, so searches
	 * filter on the period start date.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
	@JoinColumn(name = "id_abertura_periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aberturaPeriodo.dataInicio", name = "Data Abertura") })
	@ForeignKey (name = "FK_ALOC_TOMADOR_SERV_AB_PERIODO")
	public AberturaPeriodo getAberturaPeriodo() {
		return aberturaPeriodo;
	}
	
	public void setAberturaPeriodo(AberturaPeriodo ab) {
		this.aberturaPeriodo = ab;
	}

	/**
	 * Because of mappedBy, the link is written from each item's alocadorTomador; adding an item to
	 * this list without setting that property leaves its foreign key unset. FetchMode.SELECT loads
	 * the lines with a separate query on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH, CascadeType.ALL }, mappedBy = "alocadorTomador")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.ALL  })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Tomadores ")
	public List<ItemAlocadorTomadorServico> getItemTomadores() {
		return itemTomadores;
	}

	/**
	 * Stores the given list reference as is, so later changes made through the caller's list are
	 * seen here.
	 */
	public void setItemTomadores(List itemTomadores) {
		this.itemTomadores = itemTomadores;
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Compares only identificador through EqualsBuilder, the same value hashCode hashes, so equal
	 * instances share a hash.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AlocadorTomadorServico)) return false;
		AlocadorTomadorServico castOther = (AlocadorTomadorServico) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Column(name = "valor_retencao", precision = 2, nullable = false,scale = 15)
	public Double getValorRetencao() {
		return valorRetencao;
	}

	public void setValorRetencao(Double valorRetencao) {
		this.valorRetencao = valorRetencao;
	}

	/**
	 * The query path tomador.pessoa.nome crosses two associations, so searches match on the name
	 * of the person behind the tomador.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TomadorServicoRh.class)
	@JoinColumn(name = "id_tomador_servico")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tomador.pessoa.nome", name = "Tomador") })
	@ForeignKey (name = "FK_ALOC_TOMADOR_SERV_TOMADOR")
	public TomadorServicoRh getTomador() {
		return tomador;
	}

	public void setTomador(TomadorServicoRh tomador) {
		this.tomador = tomador;
	}

	
	
}
