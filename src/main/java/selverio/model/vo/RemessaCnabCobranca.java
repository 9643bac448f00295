package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;
@SuppressWarnings("serial")
@Entity
@Table(name = "arquivo_remessa_cnab")
@QueryClassFinder(name = "Remessa Cnab Cobranca")
@DinamycReportClass(name = "Remessa Cnab Cobranca")
public class RemessaCnabCobranca implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private BorderoTitulos bordero;
    private BorderoPagamento borderoPagamento;
    private Empresa empresa;
	private Date dataHora;
	private Long numeroSequenciaArquivo;
	private LayoutCobranca layoutCobranca;
    private Timestamp horaGeracao;
	private String tipoCnab;
    private InstituicaoValores instituicaoValores;

	@Id
	@Column(name = "ID_ARQUIVO_REMESSA", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ARQUIVO_REMESSA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BorderoTitulos.class,  cascade={CascadeType.PERSIST})
	@JoinColumn(name = "id_bordero_titulo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "bordero.identificador", name = "Id. Bord. Cob."),
			@QueryFieldFinder(field = "bordero.carteiraCobranca", name = "Cart. Cob. Bordero")})
	@DinamycReportMethods(name = "Bordero de Cobranca")
	@ForeignKey(name = "FK_ARQUIVO_REMESSA_CNAB_BORD")
	public BorderoTitulos getBordero() {
		return bordero;
	}

	public void setBordero(BorderoTitulos bordero) {
		this.bordero = bordero;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BorderoPagamento.class,  cascade={CascadeType.PERSIST})
	@JoinColumn(name = "id_bordero_pagto")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "borderoPagamento.identificador", name = "Id. Bord. Pagto"),
			@QueryFieldFinder(field = "borderoPagamento.carteiraCobranca", name = "Cart. Cob. Bord. Pagto")})
	@DinamycReportMethods(name = "Bordero de Pagamento")
	@ForeignKey(name = "FK_BORDERO_PAGTO")
	public BorderoPagamento getBorderoPagamento() {
		return borderoPagamento;
	}

	public void setBorderoPagamento(BorderoPagamento borderoPagamento) {
		this.borderoPagamento = borderoPagamento;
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
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@Temporal(TemporalType.DATE)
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
	@ForeignKey(name = "FK_ARQ_REMESSA_CNAB_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = LayoutCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LAYOUT_COBRANCA")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "layoutCobranca.instituicaoValor.nomeBanco", name = "Nome do Banco - Antigo"),
			@QueryFieldFinder(field = "layoutCobranca.instituicaoValor.nrBanco", name = "Numero do Banco - Antigo") })
	@ForeignKey(name = "FK_ARQ_REMESSA_CNAB_LAY")
	public LayoutCobranca getLayoutCobranca() {
		return layoutCobranca;
	}

	public void setLayoutCobranca(LayoutCobranca layoutCobranca) {
		this.layoutCobranca = layoutCobranca;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RemessaCnabCobranca)) {
			return false;
		}
		RemessaCnabCobranca rhs = (RemessaCnabCobranca) obj;
		return new EqualsBuilder().append(getIdentificador(), rhs.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "DATA_HORA")
	@Temporal(TemporalType.DATE)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}
	
	@Column(name = "NUMERO_SEQUENCIAL_ARQUIVO")
	@Generated(GenerationTime.ALWAYS)
	@DinamycReportMethods(name = "Numero de Sequencial do Arquivo")
 	public Long getNumeroSequenciaArquivo() {
		return numeroSequenciaArquivo;
	}

	public void setNumeroSequenciaArquivo(Long numeroSequenciaArquivo) {
		this.numeroSequenciaArquivo = numeroSequenciaArquivo;
	}
	
	
	@Column(name = "hora_geracao", nullable = false)
	@DinamycReportMethods(name = "Hora Geracao Arquivo")
	public Timestamp getHoraGeracao() {
		return horaGeracao;
	}

	public void setHoraGeracao(Timestamp horaGeracao) {
		this.horaGeracao = horaGeracao;
	}
	
	@Column(name = "TIPO_CNAB", length = 40)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "tipoCnab", name = "Tipo Cnab"))
    public String getTipoCnab() {
		return tipoCnab;
	}

	public void setTipoCnab(String tipoCnab) {
		this.tipoCnab = tipoCnab;
	}
	
    @ManyToOne(targetEntity = InstituicaoValores.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INSTITUICAO_VALORES")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "instituicaoValores.nomeBanco", name = "Nome do Banco - Novo"),
            @QueryFieldFinder(field = "instituicaoValores.nrBanco", name = "Numero do Banco - Novo") })
    @ForeignKey(name = "FK_INST_VALOR")
    public InstituicaoValores getInstituicaoValores() {
        return instituicaoValores;
    }

    public void setInstituicaoValores(InstituicaoValores instituicaoValores) {
        this.instituicaoValores = instituicaoValores;
    }

	private List<ItemRemessaCnabCobranca> itemRemessaCobranca = new ArrayList<ItemRemessaCnabCobranca>();

	@OneToMany(mappedBy = "remessaCobranca", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Remessa Cobranca")
	public List<ItemRemessaCnabCobranca> getItemRemessaCobranca() {
		return itemRemessaCobranca;
	}

	public void setItemRemessaCobranca(List<ItemRemessaCnabCobranca> itemRemessaCobranca) {
		this.itemRemessaCobranca = itemRemessaCobranca;
	}

	private TipoRemessaCnab tipoRemessa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_REMESSA")
	@ForeignKey(name = "FK_ARQUI_REMES_CNAB_TIPO_REMES")
	@DinamycReportMethods(name = "Tipo Remessa")
	public TipoRemessaCnab getTipoRemessa() {
		return tipoRemessa;
	}

	public void setTipoRemessa(TipoRemessaCnab tipoRemessa) {
		this.tipoRemessa = tipoRemessa;
	}
}
