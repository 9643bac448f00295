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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "REMESSA_FOLHA_CNAB")
@QueryClassFinder(name = "Remessa Folha Cnab")
@DinamycReportClass(name = "Remessa Folha Cnab")
public class RemessaFolhaCnab implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private LayoutFolhaPagamento layoutFolhaPagamento;
	private Empresa empresa;
	private Timestamp horaGeracao;
	private Date dataDebitoContaEmpresa;
	private List<ItemRemessaFolhaCnab> itemRemessaFolhaCnab = new ArrayList<ItemRemessaFolhaCnab>();
	private Date dataPgtoInicial;
	private Date dataPgtoFinal;
	private AvisoFavorecido avisoFavorecido;
	private Long numRegistroDiario;
	private ContaValores contaValor;
	private Short tipoRemessaFolha = 0;
	private List<RemessaFolhaFechamentoPeriodo> remessaFolhaFechamentoPeriodo = new ArrayList<RemessaFolhaFechamentoPeriodo>();
	private Short pesqGrupoEmpresa = 0;

	@Id
	@Column(name = "ID_REMESSA_FOLHA_CNAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMESSA_FOLHA_CNAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REMESSA_FOLHA_CNAB_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = LayoutFolhaPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LAYOUT_FOLHA_PGTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "layoutFolhaPagamento.cnabFolhaAtivos.nomeBanco", name = "Nome do Banco"),
			@QueryFieldFinder(field = "layoutFolhaPagamento.cnabFolhaAtivos.nrBanco", name = "Numero do Banco") })
	@ForeignKey(name = "FK_REMESSA_FOLHA_CNAB_LAY")
	public LayoutFolhaPagamento getLayoutFolhaPagamento() {
		return layoutFolhaPagamento;
	}

	public void setLayoutFolhaPagamento(LayoutFolhaPagamento layoutFolhaPagamento) {
		this.layoutFolhaPagamento = layoutFolhaPagamento;
	}

	@Column(name = "hora_geracao", nullable = false)
	@DinamycReportMethods(name = "Hora Geracao Arquivo")
	public Timestamp getHoraGeracao() {
		return horaGeracao;
	}

	public void setHoraGeracao(Timestamp horaGeracao) {
		this.horaGeracao = horaGeracao;
	}

	@Column(name = "data_debito", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDebitoContaEmpresa", name = "Data do Debito") })
	@DinamycReportMethods(name = "Data debito em conta")
	public Date getDataDebitoContaEmpresa() {
		return dataDebitoContaEmpresa;
	}

	public void setDataDebitoContaEmpresa(Date dataDebitoContaEmpresa) {
		this.dataDebitoContaEmpresa = dataDebitoContaEmpresa;
	}

	@OneToMany(mappedBy = "remessaFolhaCnab", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Remessa Folha Cnab")
	public List<ItemRemessaFolhaCnab> getItemRemessaFolhaCnab() {
		return itemRemessaFolhaCnab;
	}

	public void setItemRemessaFolhaCnab(List<ItemRemessaFolhaCnab> itemRemessaFolhaCnab) {
		this.itemRemessaFolhaCnab = itemRemessaFolhaCnab;
	}

	@Column(name = "data_pgto_inicial", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPgtoInicial", name = "Data do Pgto Inicial") })
	@DinamycReportMethods(name = "Data Pagamento Inicial")
	public Date getDataPgtoInicial() {
		return dataPgtoInicial;
	}

	public void setDataPgtoInicial(Date dataPgtoInicial) {
		this.dataPgtoInicial = dataPgtoInicial;
	}

	@Column(name = "data_pgto_final", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPgtoFinal", name = "Data do Pgto Final") })
	@DinamycReportMethods(name = "Data Pagamento Final")
	public Date getDataPgtoFinal() {
		return dataPgtoFinal;
	}

	public void setDataPgtoFinal(Date dataPgtoFinal) {
		this.dataPgtoFinal = dataPgtoFinal;
	}

	@ManyToOne(targetEntity = AvisoFavorecido.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_AVISO_FAVORECIDO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "avisoFavorecido.codigo", name = "Codigo do Aviso"),
			@QueryFieldFinder(field = "avisoFavorecido.descricao", name = "Aviso") })
	@ForeignKey(name = "FK_REMESSA_FOLHA_CNAB_AVISO")
	public AvisoFavorecido getAvisoFavorecido() {
		return avisoFavorecido;
	}

	public void setAvisoFavorecido(AvisoFavorecido avisoFavorecido) {
		this.avisoFavorecido = avisoFavorecido;
	}

	@Column(name = "num_reg_dia", nullable = false)
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Numero de Registro Diario")
	public Long getNumRegistroDiario() {
		return numRegistroDiario;
	}

	public void setNumRegistroDiario(Long numRegistroDiario) {
		this.numRegistroDiario = numRegistroDiario;
	}
	
	@Column(name = "tipo_remessa_folha")
	@DinamycReportMethods(name = "Tipo de Remessa Folha")
	public Short getTipoRemessaFolha() {
		return tipoRemessaFolha;
	}

	public void setTipoRemessaFolha(Short tipoRemessa) {
		this.tipoRemessaFolha = tipoRemessa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "id_conta_valor")
	@ForeignKey(name = "FK_REM_FOLHA_CNAB_CONTA_VAL")
	public ContaValores getContaValor() {
		return contaValor;
	}

	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}

	@OneToMany(mappedBy = "remessaFolhaCnab", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade({ CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Remessa Folha Fechamento Periodo")
	public List<RemessaFolhaFechamentoPeriodo> getRemessaFolhaFechamentoPeriodo() {
		return remessaFolhaFechamentoPeriodo;
	}

	public void setRemessaFolhaFechamentoPeriodo(List<RemessaFolhaFechamentoPeriodo> remessaFolhaFechamentoPeriodo) {
		this.remessaFolhaFechamentoPeriodo = remessaFolhaFechamentoPeriodo;
	}

	public boolean equals(Object other) {
		if (!(other instanceof RemessaFolhaCnab))
			return false;
		RemessaFolhaCnab castOther = (RemessaFolhaCnab) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "PESQ_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Pesquisar Grupo Empresa")
	public Short getPesqGrupoEmpresa() {
		return pesqGrupoEmpresa;
	}

	public void setPesqGrupoEmpresa(Short pesqGrupoEmpresa) {
		this.pesqGrupoEmpresa = pesqGrupoEmpresa;
	}
}
