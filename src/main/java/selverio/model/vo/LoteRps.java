/*
 * Maps a batch of RPS records onto the LOTE_RPS table through Hibernate, with the mappings on the
 * getters so the provider works through these accessors. The identifier is drawn from the
 * GEN_LOTE_RPS sequence, data_atualizacao serves as the optimistic-lock version, and the RPS list
 * is the inverse side of the loteRps property on Rps. The class overrides neither equals nor
 * hashCode, so two loaded copies of the same row compare equal only when they are the same
 * instance.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOTE_RPS")
@QueryClassFinder(name = "lote Rps")
@DinamycReportClass(name = "Lote RPS")
public class LoteRps implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Short quantidade;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private List<Rps> rps = new ArrayList<Rps>();
	private Date dataEmissao;
	private String protocoloEnvio;
	private EnderecoWebServNFSe enderecoWebNFse;

	/**
	 * quantidade starts at 0 so a new batch stores 0 instead of null; nothing here keeps it in
	 * step with the size of the rps list, so callers set it themselves.
	 */
	public LoteRps() {
		super();
		this.quantidade = 0;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "ID_LOTE_RPS")
	@SequenceGenerator(sequenceName = "GEN_LOTE_RPS", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate writes and checks this timestamp on each update, so saving a copy whose value is
	 * older than the row's fails rather than overwriting the newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Loaded lazily, so reading its fields outside an open session raises Hibernate's lazy
	 * initialization error; unlike most properties here it carries no report label.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_LOTE_RPS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "quantidade")
	@DinamycReportMethods(name = "Quantidade")
	public Short getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Short quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Lazy and fetched with a separate select on first access; cascades reach save, update, merge,
	 * persist and refresh but not delete, and since Rps owns the foreign key each record must
	 * reference this batch for the link to be stored.
	 */
	@OneToMany(mappedBy = "loteRps", fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "RPS")
	public List<Rps> getRps() {
		return rps;
	}

	public void setRps(List<Rps> rps) {
		this.rps = rps;
	}

	@Column(name = "DATA_EMISSAO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	@DinamycReportMethods(name = "Data de Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "protocoloEnvio", name = "Protocolo de envio") })
	@Column(name = "protocolo_envio", length = 50)
	@DinamycReportMethods(name = "Protocolo de envio")
	public String getProtocoloEnvio() {
		return protocoloEnvio;
	}

	public void setProtocoloEnvio(String protocoloEnvio) {
		this.protocoloEnvio = protocoloEnvio;
	}

	/**
	 * With no fetch type given, JPA loads this many-to-one eagerly together with the batch.
	 */
	@ManyToOne
	@JoinColumn(name = "id_endereco_web_nfse")
	@DinamycReportMethods(name = "Endereco WEB NFse")
	@ForeignKey(name = "FK_LOTE_RPS_ENDERECO_WEB_NFSE")
	public EnderecoWebServNFSe getEnderecoWebNFse() {
		return enderecoWebNFse;
	}

	public void setEnderecoWebNFse(EnderecoWebServNFSe enderecoWebNFse) {
		this.enderecoWebNFse = enderecoWebNFse;
	}
}
