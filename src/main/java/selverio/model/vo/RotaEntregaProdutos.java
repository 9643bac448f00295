/*
 * Maps a product delivery run to ROTA_ENTREGA_PRODUTOS: a run ties a company, user, driver,
 * vehicle, stock centre and a stock transfer to one RotaLeituraAtivos route, and owns a list of
 * RotaEntregaProdutosItem lines. Items are saved and deleted along with the run through the
 * cascading one-to-many, but the item side holds the foreign key, so each item must also point
 * back to its run. dataAtualizacao serves as the optimistic-lock version, and equality is by
 * database identifier once both sides have one.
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
@Table(name = "ROTA_ENTREGA_PRODUTOS")
@QueryClassFinder(name = "Rota Entrega Produtos")
@DinamycReportClass(name = "Rota Entrega Produtos")
public class RotaEntregaProdutos implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataMovimento;
	private Pessoa usuario;
	private RotaLeituraAtivos rotaLeituraAtivos;
	private List<RotaEntregaProdutosItem> rotaEntregaProdutosItem;
	private TransferenciaCentroEstoque transferenciaCentroEst;
	private CentroEstoque centroEstoque;
	private Motorista motorista;
	private Veiculo veiculo;

	/**
	 * The item list starts empty instead of null, so callers can add lines to a fresh run; the
	 * setter can still replace it with any list, including null.
	 */
	public RotaEntregaProdutos() {
		rotaEntregaProdutosItem = new ArrayList<RotaEntregaProdutosItem>();
	}

	/**
	 * Null until the first persist draws a value from the GEN_ROTA_ENTREGA_PRODUTOS sequence; it
	 * is also offered as a search field.
	 */
	@Id
	@Column(name = "ID_ROTA_ENTREGA_PRODUTOS", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ROTA_ENTREGA_PRODUTOS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time part of dataCadastro is dropped
	 * on save and reads back as midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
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

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_MOVIMENTO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dataMovimento", name = "Data Movimento"))
	@DinamycReportMethods(name = "Data Movimento")
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario", name = "Usuario") })
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_USU")
	public Pessoa getUsuario() {
		return usuario;
	}

	public void setUsuario(Pessoa usuario) {
		this.usuario = usuario;
	}

	/**
	 * With no fetch setting this many-to-one loads eagerly, so the route is available to toString
	 * even after the session closes.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_ROTA_LEITURA_ATIVOS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "rotaLeituraAtivos", name = "Rota Leitura Ativos"))
	@DinamycReportMethods(name = "Rota Leitura Ativos")
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_ROT")
	public RotaLeituraAtivos getRotaLeituraAtivos() {
		return rotaLeituraAtivos;
	}

	public void setRotaLeituraAtivos(RotaLeituraAtivos rotaLeituraAtivos) {
		this.rotaLeituraAtivos = rotaLeituraAtivos;
	}

	/**
	 * mappedBy makes RotaEntregaProdutosItem.rotaEntregaProdutos the owning side: adding an item
	 * here without setting that back-reference leaves its ID_ROTA_ENTEGRA_PRODUTO column empty.
	 * Cascade ALL carries save, update and delete from the run to every item in the list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rotaEntregaProdutos")
	@Cascade(CascadeType.ALL)
	@DinamycReportMethods(name = "Rota Entrega Produtos Item")
	public List<RotaEntregaProdutosItem> getRotaEntregaProdutosItem() {
		return rotaEntregaProdutosItem;
	}

	public void setRotaEntregaProdutosItem(List<RotaEntregaProdutosItem> rotaEntregaProdutosItem) {
		this.rotaEntregaProdutosItem = rotaEntregaProdutosItem;
	}

	/**
	 * Needs both usuario and rotaLeituraAtivos set, and usuario is lazy, so its name must be
	 * loaded or reachable in an open session; the result reads "user name - route description".
	 */
	@Override
	public String toString() {
		return usuario.getNome()+" - "+ rotaLeituraAtivos.getDescricao() ;
	}

	/**
	 * When both identifiers are set they alone decide, so two separately loaded instances of run
	 * 10 are equal; if either is null it falls back to Object identity, so an unsaved run equals
	 * only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RotaEntregaProdutos))
			return false;
		RotaEntregaProdutos castOther = (RotaEntregaProdutos) other;

		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}

		return super.equals(other);
	}

	/**
	 * Built from the identifier alone with HashCodeBuilder's defaults of 17 and 37: id 5 gives
	 * 17*37+5 = 634 and a null id gives 629, so the hash of a new run changes once it is saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Cascade ALL on this reference makes saving or deleting the run also save or delete the
	 * linked TransferenciaCentroEstoque.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TransferenciaCentroEstoque.class)
	@JoinColumn(name = "ID_TRANSF_CENTRO_ESRT")
	@DinamycReportMethods(name = "Trasnferencia Centro Estoque")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_TRANS")
	public TransferenciaCentroEstoque getTransferenciaCentroEst() {
		return transferenciaCentroEst;
	}

	public void setTransferenciaCentroEst(TransferenciaCentroEstoque transferenciaCentroEst) {
		this.transferenciaCentroEst = transferenciaCentroEst;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_CC")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Motorista.class)
	@JoinColumn(name = "ID_MOTORISTA")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "motorista.pessoa.nome", name = "Nome do Motorista"))
	@DinamycReportMethods(name = "Motorista")
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_MOT")
	public Motorista getMotorista() {
		return motorista;
	}

	public void setMotorista(Motorista motorista) {
		this.motorista = motorista;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Veiculo.class)
	@JoinColumn(name = "ID_VEICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "veiculo.placa", name = "Placa Veículo", length = 7),
			@QueryFieldFinder(field = "veiculo.equipamento.nome", name = "Nome Veículo") })
	@DinamycReportMethods(name = "Veículo")
	@ForeignKey(name = "FK_ROTA_ENTREGA_PRODUTOS_VEI")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}
}
