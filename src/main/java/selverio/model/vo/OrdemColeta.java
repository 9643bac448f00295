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
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "ORDEM_COLETA")
@QueryClassFinder(name = "Ordem Coleta")
@DinamycReportClass (name = "Ordem Coleta")
public class OrdemColeta implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Timestamp dataEmissao;
	private Usuario usuario;
	private RemetenteDestinatarioFrete remetenteDestinatarioFrete;
	private String enderecoColeta;
	private String solicitante;
	private String observacao;
	private ConjuntoTransportador conjuntoTransportador;	
	private List<CargasColetadas> cargasColetadas = new ArrayList<CargasColetadas>();
	private Long numeroOrdemColeta;
	private CotacaoFrete cotacaoFrete;
	
	@Id
	@Column(name = "ID_ORDEM_COLETA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence",  sequenceName = "GEN_ORDEM_COLETA")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods (name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods (name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods (name="Empresa")
	@ForeignKey(name = "FK_ORDEM_COLETA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods (name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DATA_EMISSAO")
	@DinamycReportMethods (name="Data Emissao")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataEmissao", name = "Data Emissao")})
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods (name="Usuario")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "usuario.identificador", name = "Id. Usuario"),
			@QueryFieldFinder(field = "usuario.pessoa.nome", name = "Nome Usuario")})
	@ForeignKey(name = "FK_ORDEM_COLETA_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RemetenteDestinatarioFrete.class)
	@JoinColumn(name = "ID_REMETENTE_DESTINATARIO")
	@DinamycReportMethods (name="Remetente/Destinatario Frete")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.identificador", name = "Id. Remetente/Destinatario"),			
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.pessoaRemetente.pessoaTransporte.identificador", name = "Id. Remetente"),
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.pessoaRemetente.pessoaTransporte.pessoa.nome", name = "Remetente"),
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.pessoaRemetente.pessoaTransporte.pessoa.complemento.cnpj", name = "Cnpj Remetente"),			
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.pessoaDestinatario.pessoaTransporte.identificador", name = "Id. Destinatario"),
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.pessoaDestinatario.pessoaTransporte.pessoa.nome", name = "Destinatario"),
			@QueryFieldFinder(field = "remetenteDestinatarioFrete.pessoaDestinatario.pessoaTransporte.pessoa.complemento.cnpj", name = "Cnpj Destinatario")
	})
	@ForeignKey(name = "FK_ORDEM_COLETA_RD")
	public RemetenteDestinatarioFrete getRemetenteDestinatarioFrete() {
		return remetenteDestinatarioFrete;
	}
	public void setRemetenteDestinatarioFrete(
			RemetenteDestinatarioFrete remetenteDestinatarioFrete) {
		this.remetenteDestinatarioFrete = remetenteDestinatarioFrete;
	}
	
	@Column(name = "ENDERECO_COLETA", length = 300)
	@DinamycReportMethods (name="Endereco Coleta")
	public String getEnderecoColeta() {
		return enderecoColeta;
	}
	public void setEnderecoColeta(String enderecoColeta) {
		this.enderecoColeta = enderecoColeta;
	}
	
	@Column(name = "SOLICITANTE", length = 200)
	@DinamycReportMethods (name="Solicitante")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "solicitante", name = "Solicitante")})
	public String getSolicitante() {
		return solicitante;
	}
	public void setSolicitante(String solicitante) {
		this.solicitante = solicitante;
	}
	
	@Column(name = "OBSERVACAO", length = 700)
	@DinamycReportMethods (name="Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConjuntoTransportador.class)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods (name="Conjunto Transportador")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "conjuntoTransportador.identificador", name = "Id. Conjunto Transportador"),
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.identificador", name = "Id. Motorista"),
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.pessoa.nome", name = "Motorista"),
			@QueryFieldFinder(field = "conjuntoTransportador.transportadorAgregado.identificador", name = "Id. Transportador Agregado"),
			@QueryFieldFinder(field = "conjuntoTransportador.transportadorAgregado.pessoa.nome", name = "Transportador Agregado")})
	@ForeignKey(name = "FK_ORDEM_COLETA_CONJ_TRANSP")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}
	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}
	
	@OneToMany(mappedBy ="ordemColeta", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods (name="Cargas Coletadas")
	public List<CargasColetadas> getCargasColetadas() {
		return cargasColetadas;
	}
	public void setCargasColetadas(List<CargasColetadas> cargasColetadas) {
		this.cargasColetadas = cargasColetadas;
	}
	
	@Column(name = "NUMERO_ORDEM_COLETA")
	@Generated(value = GenerationTime.ALWAYS)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "numeroOrdemColeta", name = "Numero Ordem de Coleta")})
	@DinamycReportMethods (name="Número Ordem de Coleta")
	public Long getNumeroOrdemColeta() {
		return numeroOrdemColeta;
	}
	public void setNumeroOrdemColeta(Long numeroOrdemColeta) {
		this.numeroOrdemColeta = numeroOrdemColeta;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CotacaoFrete.class)
	@JoinColumn(name = "ID_COTACAO_FRETE")
	@DinamycReportMethods (name="Cotacao Frete")
	@ForeignKey(name = "FK_ORDEM_COLETA_COTACAO_FRETE")
	public CotacaoFrete getCotacaoFrete() {
		return cotacaoFrete;
	}
	public void setCotacaoFrete(CotacaoFrete cotacaoFrete) {
		this.cotacaoFrete = cotacaoFrete;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof OrdemColeta)) {
			return false;
		}
		final OrdemColeta castOther = (OrdemColeta) other;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	
}
