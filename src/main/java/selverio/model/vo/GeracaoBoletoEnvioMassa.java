/*
 * Maps one row of GERACAO_BOLETO_ENVIO_MASSA, tying a required company and CarteiraCobranca to an
 * optional BorderoTitulos and to three lists of Rps, NotaFiscalPropria and Titulo, each kept in
 * its own join table keyed by this record's id. Mappings are on the getters, the id comes from
 * sequence GEN_GERACAO_BOLETO_ENVIO_MASSA, and a @Version timestamp guards concurrent updates.
 * Only the bordero reference cascades; the listed entities are linked through this record, not
 * saved by it.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GERACAO_BOLETO_ENVIO_MASSA")
@QueryClassFinder(name = "Geração Boleto Envio Em Massa")
@DinamycReportClass(name = "Boleto - Envio em Massa por email")
public class GeracaoBoletoEnvioMassa implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private CarteiraCobranca carteiraCobranca;
	private BorderoTitulos borderoTitulo;
	/**
	 * Lists start empty so a new instance can be filled with add() before saving; the setters
	 * replace the list object itself, which is how a loaded instance receives the provider's
	 * collection.
	 */
	private List<Rps> listRps = new ArrayList<Rps>();
	private List<NotaFiscalPropria> listNotaPropria = new ArrayList<NotaFiscalPropria>();
	private List<Titulo> listTitulo = new ArrayList<Titulo>();

	public GeracaoBoletoEnvioMassa() {

	}

	@Id
	@Column(name = "ID_GERACAO_BOLETO_ENVIO_MASSA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_BOLETO_ENVIO_MASSA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Geração Boleto Envio Em Massa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Company, carteira and registration date are mapped NOT NULL, so they must be set before
	 * insert; the version column is filled by the provider.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_BOLETO_ENVIO_MASSA_1")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Registers the nested paths carteiraCobranca.identificador and carteiraCobranca.nome with
	 * QueryFieldsFinder as strings, so they must match the property names in CarteiraCobranca.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "carteiraCobranca.identificador", name = "Id. Carteira Cobranca"),
			@QueryFieldFinder(field = "carteiraCobranca.nome", name = "Carteira Cobranca") })
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name = "FK_GERACAO_BOLETO_ENVIO_MASSA_2")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	/**
	 * Cascade ALL carries saving, merging and deleting of this record to the referenced
	 * BorderoTitulos, so deleting a batch also deletes its bordero; the join column is nullable,
	 * so a batch may have none.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN, CascadeType.MERGE })
	@JoinColumn(name = "ID_BORDERO_TITULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "borderoTitulo.identificador", name = "Id. Bordero Titulo"), @QueryFieldFinder(field = "borderoTitulo.dataBordero", name = "Data Bordero") })
	@DinamycReportMethods(name = "Bordero de Titulo")
	@ForeignKey(name = "FK_GERACAO_BOLETO_ENVIO_MASSA_3")
	public BorderoTitulos getBorderoTitulo() {
		return borderoTitulo;
	}

	public void setBorderoTitulo(BorderoTitulos borderoTitulo) {
		this.borderoTitulo = borderoTitulo;
	}

	/**
	 * Unidirectional one-to-many through join table RPS_GERACAO_BOLETO; without cascade, each Rps
	 * must already be persistent when this record is flushed, and removing one from the list
	 * deletes only its join-table row.
	 */
	@OneToMany(fetch = FetchType.LAZY, targetEntity = Rps.class)
	@JoinTable(name = "RPS_GERACAO_BOLETO", joinColumns = { @JoinColumn(name = "ID_GERACAO_BOLETO_ENVIO_MASSA") }, inverseJoinColumns = { @JoinColumn(name = "ID_RPS") })
	@DinamycReportMethods(name = "RPS")
	@ForeignKey(name = "FK_RPS_GERACAO_BOL_ger_bol_m", inverseName = "FK_RPS_GERACAO_BOL_rps")
	public List<Rps> getListRps() {
		return listRps;
	}

	public void setListRps(List<Rps> listRps) {
		this.listRps = listRps;
	}

	/**
	 * Same join-table mapping as getListRps, for notes in NOTA_PROPRIA_GERACAO_BOLETO.
	 */
	@OneToMany(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
	@JoinTable(name = "NOTA_PROPRIA_GERACAO_BOLETO", joinColumns = { @JoinColumn(name = "ID_GERACAO_BOLETO_ENVIO_MASSA") }, inverseJoinColumns = { @JoinColumn(name = "ID_NOTA_PROPRIA") })
	@DinamycReportMethods(name = "Nota Própria")
	@ForeignKey(name = "FK_Nf_GER_BOLETO_ger_massa", inverseName = "FK_Nf_GER_BOLETO_nf_propria")
	public List<NotaFiscalPropria> getListNotaPropria() {
		return listNotaPropria;
	}

	public void setListNotaPropria(List<NotaFiscalPropria> listNotaPropria) {
		this.listNotaPropria = listNotaPropria;
	}

	/**
	 * Same mapping again, for titles in TITULO_GERACAO_BOLETO.
	 */
	@OneToMany(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinTable(name = "TITULO_GERACAO_BOLETO", joinColumns = { @JoinColumn(name = "ID_GERACAO_BOLETO_ENVIO_MASSA") }, inverseJoinColumns = { @JoinColumn(name = "ID_TITULO") })
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_TITULO_GER_BOL_ger_massa", inverseName = "FK_TITULO_GER_BOL_titulo")
	public List<Titulo> getListTitulo() {
		return listTitulo;
	}

	public void setListTitulo(List<Titulo> listTitulo) {
		this.listTitulo = listTitulo;
	}

	/**
	 * Compares ids only when both are non-null; otherwise it falls back to Object.equals, so an
	 * unsaved instance equals only itself, and two unsaved instances differ even though both hash
	 * to 629 in hashCode.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoBoletoEnvioMassa)) {
			return false;
		}
		GeracaoBoletoEnvioMassa castOther = (GeracaoBoletoEnvioMassa) other;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Hashes the id like GeracaoArquivoManad: 629 for a null id, 629 + Long.hashCode(id)
	 * otherwise, so the value changes when the id is assigned on insert.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
