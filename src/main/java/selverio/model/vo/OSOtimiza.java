/*
 * Maps a service-order record in os_otimiza: an order number, an issue date and a note, plus lazy
 * many-to-one links to a tomador and a proprietario (both Pessoa), a Veiculo, an Empresa and an
 * OrdemServicoInspecao. Only the tomador, veiculo and proprietario links cascade. dataAtualizacao
 * serves as the optimistic-lock version, and equality and hashing follow the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "os_otimiza")
@QueryClassFinder(name="OS Otimiza")
@DinamycReportClass(name="OS Otimiza")
public class OSOtimiza {
	
	private java.lang.Long identificador;
	private java.lang.String numeroOS;
	private java.util.Date dataEmissao;
	private Pessoa tomador; 
	private Veiculo veiculo;
	private Pessoa proprietario;
	private String observacao;
	private java.sql.Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemInspecao;
	
	/**
	 * Null until persisted; the id then comes from the GEN_os_otimiza sequence.
	 */
	@Id()
    @Column(name = "ID_os_otimiza")
    @GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_os_otimiza")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public java.lang.Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final java.lang.Long identificador) {
        this.identificador = identificador;
    }
    
    /**
     * Stored with at most 80 characters and searchable under "Numero OS".
     */
    @Column(name = "numero_os", length = 80)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroOS", name = "Numero OS") })
    @DinamycReportMethods(name = "Numero OS")
    public java.lang.String getNumeroOS() {
        return numeroOS;
    }

    public void setNumeroOS(final java.lang.String numeroOS) {
        this.numeroOS = numeroOS;
    }
    
    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
     * when it is saved.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_emissao", length = 80)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
    @DinamycReportMethods(name = "Data Emissao")
    public java.util.Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(final java.util.Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }
    
    /**
     * Because of the cascade, saving, merging or refreshing the order does the same to this
     * Pessoa. The three search entries expose its id, its name and its CPF/CNPJ through the
     * tomador.pessoa paths.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tomador")
    @DinamycReportMethods(name = "Tomador")
    @Cascade(value = {CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
    @QueryFieldsFinder(fields = { 
                                 @QueryFieldFinder(field = "tomador.identificador", name="Id Tomador"),
                                 @QueryFieldFinder(field = "tomador.pessoa.nome", name="Tomador"),
                                 @QueryFieldFinder(field = "tomador.pessoa.complemento.cnpj", name="CPF/CNPJ Tomador")})
    @ForeignKey(name = "FK_OS_OTIMIZA_TOMADOR")
    public Pessoa getTomador() {
        return tomador;
    }

    public void setTomador(final Pessoa tomador) {
        this.tomador = tomador;
    }
    
    /**
     * Cascades like the tomador link; the only search entry is the vehicle plate, declared with
     * size 8.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_veiculo")
    @DinamycReportMethods(name = "Veiculo")
    @Cascade(value = {CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
    @QueryFieldsFinder(fields = { 
                                 @QueryFieldFinder(field = "veiculo.placa", name="Placa", size=8)})
    @ForeignKey(name = "FK_OS_OTIMIZA_VEICULO")
    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(final Veiculo veiculo) {
        this.veiculo = veiculo;
    }
    
    /**
     * Cascades like the tomador link; its search paths go straight from proprietario to nome and
     * complemento.cnpj.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_proprietario")
    @DinamycReportMethods(name = "ProprietarioF")
    @Cascade(value = {CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH})
    @QueryFieldsFinder(fields = { 
                                 @QueryFieldFinder(field = "proprietario.nome", name="Proprietario"),
                                 @QueryFieldFinder(field = "proprietario.complemento.cnpj", name="CPF/CNPJ Proprietario")})
    @ForeignKey(name = "FK_OS_OTIMIZA_PROPRIETARIO")
    public Pessoa getProprietario() {
        return proprietario;
    }

    public void setProprietario(final Pessoa proprietario) {
        this.proprietario = proprietario;
    }
    
    /**
     * Free text of at most 80 characters, exposed to both search and reports.
     */
    @Column(name = "observacao", length = 80)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "observacao") })
    @DinamycReportMethods(name = "observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }
    
    @Version
    @Column(name = "data_atualizacao", length = 80)
    @DinamycReportMethods(name = "Data Atualizacao")
    public java.sql.Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(final java.sql.Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    /**
     * Unlike the three links above, this one has no cascade, so the Empresa must already be
     * persisted when the order is saved.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="id_empresa")
    @DinamycReportMethods(name="Empresa")
    @ForeignKey(name = "FK_OS_OTIMIZA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
    
	/**
	 * Also without cascade; the OrdemServicoInspecao it points to must already exist.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="id_ordem_inspecao")
    @DinamycReportMethods(name="Ordem Inspecao")
    @ForeignKey(name = "FK_OS_OTIMIZA_OS_INSPECAO")
	public OrdemServicoInspecao getOrdemInspecao() {
		return ordemInspecao;
	}

	public void setOrdemInspecao(OrdemServicoInspecao ordemInspecao) {
		this.ordemInspecao = ordemInspecao;
	}
    
	@Override
	public String toString() {
		// Prints "OS Otimiza: null" until a number is set.
		return "OS Otimiza: "+getNumeroOS();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OSOtimiza)) {
			return false;
		} else {
			OSOtimiza obs = (OSOtimiza) obj;
			// Falls back to identity while either id is null, like the sibling entities.
			if (getIdentificador() == null || obs.getIdentificador() == null) {
				return this == obj;
			}
			// Both ids are present here, so the result is true exactly when they match, as with 12
			// and 12.
			return new EqualsBuilder().append(getIdentificador(), obs.getIdentificador()).isEquals();
		}
	}
	@Override
	public int hashCode() {
		// Built from the id alone, which agrees with equals for saved instances; the value changes
		// once the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();			
	}

}
