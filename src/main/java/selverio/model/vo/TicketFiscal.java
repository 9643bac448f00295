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
@Table(name = "TICKET_FISCAL")
@QueryClassFinder(name = "Ticket Fiscal")
@DinamycReportClass(name = "Ticket Fiscal")
public class TicketFiscal implements Serializable {

    private Long identificador;
    private Short fechado;
    private NaturezaOperacaoTicketFiscal naturezaTicket;
    private String serie;
    private Integer numero;
    private Date dataAbertura;
    private Date dataFechamento;
    private Cliente cliente;
    private Double pesoVeiculo;
    private Double pesoTotal;
    private ConjuntoTransportador conjuntoTransportador;
    private String observacoes;
    private Produto produto;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataCadastro;
    private Short cancelar;
    private List<GradeItemTicketFiscal> grade = new ArrayList<GradeItemTicketFiscal>();
    private List<ObsTicketFiscal> obsTicket = new ArrayList<ObsTicketFiscal>();
    private Integer status;
    private Integer numeroInformado;
    private String placa;
    private String nomeMotorista;
    private String cpfMotorista;
    private TransportadorAgregado transportadorAgregado;
    private Short informarPesoManual;
    private Short informarPesoVeicManual;
    private Pedido pedido;

    public TicketFiscal() {
        fechado = 0;
        numero = 0;
        pesoVeiculo = 0d;
        pesoTotal = 0d;
        cancelar = 0;
        grade = new ArrayList<GradeItemTicketFiscal>();
        obsTicket = new ArrayList<ObsTicketFiscal>();
        status = 0;
        numeroInformado = 0;
        informarPesoManual = 0;
        informarPesoVeicManual = 0;
    }

    @Id
    @Column(name = "ID_TICKET_FISCAL")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_TICKET_FISCAL")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Ticket Fiscal")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @JoinColumn(name = "ID_CLIENTE")
    @ManyToOne(targetEntity = Cliente.class, fetch = FetchType.LAZY)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cliente.identificador", name = "Identificador Cliente"),
    		@QueryFieldFinder(field = "cliente.pessoa.nome", name = "Nome Cliente"),
    		@QueryFieldFinder(field = "cliente.pessoa.complemento.cnpj", name = "Cnpj Cliente")})
    @DinamycReportMethods(name = "Cliente")
    @ForeignKey(name = "FK_TICKET_FISCAL_CLIENTE")
    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    @JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
    @ManyToOne(targetEntity = ConjuntoTransportador.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Conjunto Transportador")
    @ForeignKey(name = "FK_TICKET_FISCAL_CONJ_TRA")
    public ConjuntoTransportador getConjuntoTransportador() {
        return conjuntoTransportador;
    }

    public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
        this.conjuntoTransportador = conjuntoTransportador;
    }

    @Column(name = "DATA_ABERTURA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataAbertura", name = "Data de Abertura")})
    @Temporal(TemporalType.TIMESTAMP)
    @DinamycReportMethods(name = "Data Abertura")
    public Date getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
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
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Column(name = "DATA_FECHAMENTO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFechamento", name = "Data de Fechamento")})
    @Temporal(TemporalType.TIMESTAMP)
    @DinamycReportMethods(name = "Data Fechamento")
    public Date getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Date dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    @JoinColumn(name = "ID_EMPRESA")
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_TICKET_FISCAL_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "FECHADO")
    @DinamycReportMethods(name = "Fechado")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "fechado", name = "Fechado")})
    public Short getFechado() {
        return fechado;
    }

    public void setFechado(Short fechado) {
        this.fechado = fechado;
    }

    @JoinColumn(name = "ID_NATUREZA_OP_TICKET")
    @ManyToOne(targetEntity = NaturezaOperacaoTicketFiscal.class, fetch = FetchType.EAGER)
    @DinamycReportMethods(name = "Natureza Ticket")
    @ForeignKey(name = "FK_TICKET_FISCAL_NAT_TK")
    public NaturezaOperacaoTicketFiscal getNaturezaTicket() {
        return naturezaTicket;
    }

    public void setNaturezaTicket(NaturezaOperacaoTicketFiscal naturezaTicket) {
        this.naturezaTicket = naturezaTicket;
    }

    @Column(name = "NUMERO")
    @Generated(GenerationTime.ALWAYS)
    @DinamycReportMethods(name = "Numero")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numero", name = "Numero")})
    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    @Column(name = "OBSERVACOES", length = 1000)
    @DinamycReportMethods(name = "Observacoes")
    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    @Column(name = "PESO_TOTAL", scale = 15, precision = 3, nullable = false)
    @DinamycReportMethods(name = "Peso Total")
    public Double getPesoTotal() {
        return pesoTotal;
    }

    public void setPesoTotal(Double pesoTotal) {
        this.pesoTotal = pesoTotal;
    }

    @Column(name = "PESO_VEICULO", scale = 15, precision = 3, nullable = false)
    @DinamycReportMethods(name = "Peso Veiculo")
    public Double getPesoVeiculo() {
        return pesoVeiculo;
    }

    public void setPesoVeiculo(Double pesoVeiculo) {
        this.pesoVeiculo = pesoVeiculo;
    }

    @JoinColumn(name = "ID_PRODUTO")
    @ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
    @ForeignKey(name = "FK_TICKET_FISCAL_PRODUTO")
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Column(name = "SERIE", length = 10)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "serie", name = "Serie")})
    @DinamycReportMethods(name = "Serie")
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TicketFiscal)) {
            return false;
        }
        TicketFiscal castOther = (TicketFiscal) other;
        if (castOther == null) {
            return false;
        }
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public String toString() {
        return serie;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "CANCELAR")
    @DinamycReportMethods(name = "Cancelar")
    public Short getCancelar() {
        return cancelar;
    }

    public void setCancelar(Short cancelar) {
        this.cancelar = cancelar;
    }

    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @OneToMany(mappedBy = "ticketFiscal", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Grade Item Ticket Fiscal")
    public List<GradeItemTicketFiscal> getGrade() {
        return grade;
    }

    public void setGrade(List<GradeItemTicketFiscal> grade) {
        this.grade = grade;
    }

    @OneToMany(mappedBy = "ticketFiscal", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Obs. Ticket")
    public List<ObsTicketFiscal> getObsTicket() {
        return obsTicket;
    }

    public void setObsTicket(List<ObsTicketFiscal> obsTicket) {
        this.obsTicket = obsTicket;
    }

    @Column(name = "STATUS")
    @DinamycReportMethods(name = "Status")
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Column(name = "NUMERO_INFORMADO")
    @DinamycReportMethods(name = "Numero Informado")
    public Integer getNumeroInformado() {
        return numeroInformado;
    }

    public void setNumeroInformado(Integer numeroInformado) {
        this.numeroInformado = numeroInformado;
    }

    @Column(name = "PLACA", length = 7)
    @DinamycReportMethods(name = "Placa")
    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    @Column(name = "NOME_MOTORISTA", length = 100)
    @DinamycReportMethods(name = "Nome Motorista")
    public String getNomeMotorista() {
        return nomeMotorista;
    }

    public void setNomeMotorista(String nomeMotorista) {
        this.nomeMotorista = nomeMotorista;
    }

    @Column(name = "CPF_MOTORISTA", length = 14)
    @DinamycReportMethods(name = "CPF Motorista")
    public String getCpfMotorista() {
        return cpfMotorista;
    }

    public void setCpfMotorista(String cpfMotorista) {
        this.cpfMotorista = cpfMotorista;
    }

    @ManyToOne
    @JoinColumn(name = "id_transportador_agregado")
    @DinamycReportMethods(name = "Transportador agregado")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "transportadorAgregado.pessoa.identificador", name = "Identificador Transportador"),
			@QueryFieldFinder(field = "transportadorAgregado.pessoa.nome", name = "Nome Transportador"),
			@QueryFieldFinder(field = "transportadorAgregado.pessoa.complemento.cnpj", name = "Cnpj Transportador")})
    @ForeignKey(name = "FK_TICKET_FISCAL_TR_AGREGADO")
    public TransportadorAgregado getTransportadorAgregado() {
        return transportadorAgregado;
    }
    
    public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
        this.transportadorAgregado = transportadorAgregado;
    }
    
    @Column(name="INFORMAR_PESO_MANUAL")
    @DinamycReportMethods(name = "Informar Peso Manual")
	public Short getInformarPesoManual() {
		return informarPesoManual;
	}

	public void setInformarPesoManual(Short informarPesoManual) {
		this.informarPesoManual = informarPesoManual;
	}
	
	@Column(name="INFORMAR_PESO_VEIC_MANUAL")
	@DinamycReportMethods(name = "Informar Peso Veiculo Manual")
	public Short getInformarPesoVeicManual() {
		return informarPesoVeicManual;
	}

	public void setInformarPesoVeicManual(Short informarPesoVeicManual) {
		this.informarPesoVeicManual = informarPesoVeicManual;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PEDIDO")
	@ForeignKey(name = "FK_TICKET_FISCAL_PEDIDO")
	@DinamycReportMethods(name = "Pedido")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
}
