/*
 * Persists a header row in IMPLANTACAO_SALDO that belongs to one Empresa and owns a list of
 * ItemImplantaSaldo lines, which are saved, updated and deleted along with it. The annotations on
 * the getters give property access. A Timestamp version column guards concurrent updates.
 * Equality, hashing and toString all key on identificador. The query-finder and report annotations
 * expose selected properties under display labels, including paths that navigate through the
 * Empresa association.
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "IMPLANTACAO_SALDO")
@QueryClassFinder(name = "Implantação de Saldos")
@DinamycReportClass(name = "Implantação de Saldos")
public class ImplantacaoSaldos implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    /**
     * Neither constructor leaves this null. The collection is cascaded, so lines added here are
     * persisted together with the header.
     */
    private List<ItemImplantaSaldo> itemImplantaSaldo;
    private Date dataEntradaSaida;
    private String observacao;
    
    public ImplantacaoSaldos() {
    	itemImplantaSaldo = new ArrayList<ItemImplantaSaldo>();
    }

    /**
     * Sets only identificador and dataEntradaSaida. dataCadastro stays null and must be filled
     * before persisting, because its column is declared not nullable.
     */
    public ImplantacaoSaldos(Long identificador, Date data) {
		this.identificador = identificador;
		this.dataEntradaSaida = data;
		itemImplantaSaldo = new ArrayList<ItemImplantaSaldo>();
	}

	@Id
    @Column(name = "ID_implanta_saldo")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_implantacao_saldos")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(value = TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false, length = 50)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Lazy: the Empresa is fetched on first access rather than with the header. The finder paths
     * empresa.pessoa.nome and empresa.identificador walk through this association.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa"), @QueryFieldFinder(field = "empresa.identificador", name = "Ident. Empresa")})
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name="FK_IMPLANTACAO_SALDO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Marked transient so that it is not mapped as a second column. It returns the same value as
     * getIdentificador.
     */
    @Transient
    public Long getChavePrimaria() {
        return this.identificador;
    }

    /**
     * Optimistic lock: the provider stamps this Timestamp on each update and compares it with the
     * row, rejecting an update whose version no longer matches.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * mappedBy makes the implantacaoSaldos property of ItemImplantaSaldo the owning side, so each
     * line must point back to this header for the link to be written. DELETE_ORPHAN deletes lines
     * that are removed from the list.
     */
    @OneToMany(mappedBy = "implantacaoSaldos", fetch = FetchType.LAZY, cascade = {CascadeType.ALL} )
    @Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Itens Implantação")
    public List<ItemImplantaSaldo> getItemImplantaSaldo() {
        return itemImplantaSaldo;
    }

    public void setItemImplantaSaldo(List<ItemImplantaSaldo> itemImplantaSaldo) {
        this.itemImplantaSaldo = itemImplantaSaldo;
    }

    @Override
    public String toString() {
        // Unsaved headers fall back to Object.toString instead of printing null.
        return getIdentificador() != null ? getIdentificador().toString() : super.toString();
    }

    @Temporal(value = TemporalType.DATE)
    @Column(name = "DATA_ENTRADA_SAIDA")
    @DinamycReportMethods(name = "Data Entrada Saída")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataEntradaSaida", name = "Data Entrada/Saida")})
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof ImplantacaoSaldos) ) {
            return false;
        }
        ImplantacaoSaldos castOther = (ImplantacaoSaldos) other;
        // There is no null guard: EqualsBuilder treats two null identifiers as equal, so any two
        // unsaved headers compare equal to each other.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only identificador, so the hash changes when the sequence
        // assigns one.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }

    /**
     * The column holds up to 1000 characters.
     */
    @Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}   
}
