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
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "receita_agronomica")
@QueryClassFinder(name="Receita Agronômica")
@DinamycReportClass(name = "Receita Agronomica")
public class ReceitaAgronomica implements Serializable {
	
	private Long identificador;
	private Long numeroReceita;
	private TecnicoAgricola tecnicoAgricola;
	private NotaFiscalPropria notaPropria;
	private List itemReceitaAgronomica = new ArrayList();
	private Short cancelada = 0;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
 
	public ReceitaAgronomica() {
		super();
	}
	
	@Id	
	@Column(name = "id_receita_agronomica", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)	
	@SequenceGenerator(name = "sequence", sequenceName = "gen_receita_agronomica")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Receita Agronomica")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "numero_receita", insertable = false, updatable = false)
	@Generated(GenerationTime.INSERT)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroReceita", name = "Número da Receita") })
	@DinamycReportMethods(name = "Numero Receita")
	public Long getNumeroReceita() {
		return numeroReceita;
	}

	public void setNumeroReceita(Long numeroReceita) {
		this.numeroReceita = numeroReceita;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_tecnico_agricola")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tecnicoAgricola.pessoa.nome", name = "Nome Téc. Agrícola"),
			@QueryFieldFinder(field = "tecnicoAgricola.crea", name = "CREA Téc. Agrícola"),
			@QueryFieldFinder(field = "tecnicoAgricola.pessoa.complemento.cnpj", name = "CPF/CNPJ Téc. Agrícola") })
	@DinamycReportMethods(name = "Tecnico Agricola")
	@ForeignKey(name="FK_RECEITA_AGRONOMICA_TEC_AGRIC")
	public TecnicoAgricola getTecnicoAgricola() {
		return tecnicoAgricola;
	}

	public void setTecnicoAgricola(TecnicoAgricola tecnicoAgricola) {
		this.tecnicoAgricola = tecnicoAgricola;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_nota_propria")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "notaPropria.identificador", name = "Identificador Nota Própria"), 
			@QueryFieldFinder(field = "notaPropria.serie", name = "Série Nota Própria"),
			@QueryFieldFinder(field = "notaPropria.unidadeFatCliente.cliente.pessoa.nome", name = "Nome Cliente"),
			@QueryFieldFinder(field = "notaPropria.unidadeFatCliente.cliente.pessoa.endereco.cidade.descricao", name = "Cidade"),
			@QueryFieldFinder(field = "notaPropria.unidadeFatCliente.descricao", name = "Descrição Unidade Faturamento"),
			@QueryFieldFinder(field = "notaPropria.unidadeFatCliente.inscricaoEstadual", name = "Insc. Estadual Unidade Faturamento"),
			@QueryFieldFinder(field = "notaPropria.numeroNota", name = "Nr. Nota Própria"),
			@QueryFieldFinder(field = "notaPropria.dataEmissao", name = "Data de Emissão Nota Própria") }) 
	@DinamycReportMethods(name = "Nota Propria")
	@ForeignKey(name="FK_RECEITA_AGRONOMICA_NO_PROPRI")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}
	
	@OneToMany(mappedBy = "receitaAgronomica", cascade = CascadeType.ALL)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item")
	public List<ItemReceitaAgronomica> getItemReceitaAgronomica() {
		return itemReceitaAgronomica;
	}
	
	public void setItemReceitaAgronomica(List itemReceitaAgronomica) {
		this.itemReceitaAgronomica = itemReceitaAgronomica;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_RECEITA_AGRONOMICA_EMRPESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizaçao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "cancelada")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Cancelada", field = "cancelada") })
	@DinamycReportMethods(name = "Cancelada")
	public Short getCancelada() {
		return cancelada;
	}

	public void setCancelada(Short cancelada) {
		this.cancelada = cancelada;
	}

	
}
