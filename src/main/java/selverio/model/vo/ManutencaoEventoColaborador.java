/*
 * Persists one maintenance record for collaborator events. The record holds a company, a
 * calculation type, a value, a date range, an opening/closing flag and a list of item rows that
 * this record owns. Hibernate reads the mapping from the getter annotations, so every column, join
 * and cascade rule sits on a getter rather than on the field. The query-finder and dynamic-report
 * annotations expose chosen properties to search screens and generated reports, including nested
 * paths through the calculation type. Equality and hashing depend only on the generated
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "manutencao_evento_colaborador")
@QueryClassFinder(name = "Manutencao Evento Colaborador")
@DinamycReportClass(name = "Manutencao Evento Colaborador")
public class ManutencaoEventoColaborador implements Serializable 
{

	/**
	 * The sequence sets this on the first persist, so it stays null on a new instance until then,
	 * which matters for equals and hashCode below.
	 */
	private Long identificador;    
	private Empresa empresa;
	private Date dataCadastro;
	private TipoCalculoEvento tpCalculo;
	/**
	 * Starts at 0.0, so a new record meets the non-null valor column without an explicit set.
	 */
	private Double valor = 0.0;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Defaults to 1. The search label gives 1 for opening and 2 for closing, and nothing in this
	 * class rejects other values.
	 */
	private Short aberturaEncerramento = 1;
	/**
	 * Starts empty, so getEventos never returns null on a new instance. When Hibernate loads a
	 * record, it passes its own collection through setEventos.
	 */
	private List<ItemManutencaoEventoColaborador> eventos = new ArrayList<ItemManutencaoEventoColaborador>();
	private String descricao;


    @Id 
    @Column(name = "ID_MANUTENCAO_EVENTO_COLAB", nullable = false, unique = true) 
    @GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_MANUTENCAO_EVENTO_COLABORAD")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }    
    
    
    /**
     * Lazy, so the company is a proxy until first used, and reading it after the session has
     * closed fails with a lazy-initialization error.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
    @ForeignKey(name="FK_MANUTENCAO_EVENTO_COLABORADO")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
    /**
     * Lazy like the company. The finder entries reach tpCalculo.evento.descricao and
     * tpCalculo.evento.codigo as plain strings, so renaming those properties in the related
     * classes breaks search without a compile error.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
    @QueryFieldsFinder(fields ={ @QueryFieldFinder(field = "tpCalculo.evento.descricao", name = "Evento", length=60),
    				   			 @QueryFieldFinder(field = "tpCalculo.evento.codigo", name = "Codigo Evento",length=60)
    	})
    @ForeignKey(name="FK_MANUTENCAO_EVENTO")
	public TipoCalculoEvento getTpCalculo() {
		return tpCalculo;
	}
	public void setTpCalculo(TipoCalculoEvento tpCalculo) {
		this.tpCalculo = tpCalculo;
	}
	
	 @Column(name = "valor", scale = 15, precision = 2, nullable = false)
	 @DinamycReportMethods(name = "Valor")
	 @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "valor", name = "Valor")})
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@Column(name = "abertura_encerramento")
	@DinamycReportMethods(name = "Abertura/Encerramento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aberturaEncerramento", name = "(Abertura - 1 / Encerramento - 2)") })
	public Short getAberturaEncerramento() {
		return aberturaEncerramento;
	}
	public void setAberturaEncerramento(Short aberturaEncerramento) {
		this.aberturaEncerramento = aberturaEncerramento;
	}
	
    /**
     * mappedBy gives each item's manutencaoEvento property ownership of the foreign key, so an
     * added item is linked only if that property also points back to this record. With ALL and
     * DELETE_ORPHAN, saving or deleting this record does the same to its items, and removing an
     * item from the list deletes its row on flush.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "manutencaoEvento", cascade = {CascadeType.MERGE,
    					CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
    @Cascade(value={org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
    				org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, 
    				org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Manutencao Eventos")
	public List<ItemManutencaoEventoColaborador> getEventos() {
		return eventos;
	}
	/**
	 * On a loaded record, change the contents of the current list rather than passing in a new
	 * one. Hibernate tracks orphans through the collection it supplied and rejects a replaced
	 * delete-orphan collection at flush.
	 */
	public void setEventos(List<ItemManutencaoEventoColaborador> eventos) {
		this.eventos = eventos;
	}
	
	/**
	 * Stored as a date only, so any time of day in the value is dropped on save. The same applies
	 * to dataFinal and dataCadastro.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data de Inicio")})
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Compares identifiers only. Two unsaved records with null ids count as equal, while null or
	 * any other type gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ManutencaoEventoColaborador))
			return false;
		ManutencaoEventoColaborador castOther = (ManutencaoEventoColaborador) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals by hashing only the id, so the hash changes once persist assigns one. Put
	 * records into hashed sets or use them as map keys only after they are saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
