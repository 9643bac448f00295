/*
 * Maps a billing unit of a TomadorPrestadorRps to the UNIDADE_FAT_tom_prest_rps table as a JPA
 * entity, holding an address, a state registration and a required description. Hibernate accesses
 * its state through the annotated getters, with the setters grouped after them. Identity follows
 * the same id-based equals and hashCode as the other billing units. getChavePrimaria exposes that
 * id under a second name without mapping it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "UNIDADE_FAT_tom_prest_rps")
@DinamycReportClass(name = "Unidade Fat. Tomador/Prestador RPS")
public class UnidadeFatTomPrestRPS implements Serializable {

    private Long identificador;
    private TomadorPrestadorRps tomadorPrestadorRPS;
    private Endereco endereco;
    private String inscricaoEstadual;
    private String descricao;

    public UnidadeFatTomPrestRPS() {
    }

    /**
     * The sequence GEN_UNIDADE_FAT_tom_prest_rps and nullable = false give every stored row an id.
     * A new instance holds null until the insert.
     */
    @Id
    @Column(name = "ID_UNIDADE_FAT_tom_prest_rps", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_FAT_tom_prest_rps")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    /**
     * The address is eager, with the JPA ALL cascade plus Hibernate SAVE_UPDATE and REFRESH, so
     * saving or refreshing the unit carries to its Endereco. Only four address paths are offered
     * for search here, fewer than the other units list.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.ALL})
    @Cascade(value = {org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH})
    @JoinColumn(name = "ID_ENDERECO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "endereco.logradouro", name = "Logradouro Unidade Faturamento", size = 30),
        @QueryFieldFinder(field = "endereco.cep", name = "CEP Unidade Faturamento", size = 30),
        @QueryFieldFinder(field = "endereco.cidade.uf.sigla", name = "UF Unidade Faturamento", size = 30),
        @QueryFieldFinder(field = "endereco.cidade.descricao", name = "Cidade Unidade Faturamento", size = 30),})
    @DinamycReportMethods(name = "Endereco")
    @ForeignKey(name = "FK_UNIDADE_FAT_TOM_PREST_RPS_EN")
    public Endereco getEndereco() {
        return this.endereco;
    }

    @Column(name = "INSCRICAO_ESTADUAL", length = 18)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "inscricaoEstadual", name = "Inscrição Estadual")})
    @DinamycReportMethods(name = "Inscricao Estadual")
    public String getInscricaoEstadual() {
        return this.inscricaoEstadual;
    }

    /**
     * The NOT NULL, 80-character column means a unit cannot be stored without a descricao; the
     * setter makes no check.
     */
    @Column(name = "DESCRICAO", nullable = false, length = 80)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return this.descricao;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Same format as the client unit. When endereco is null, the Cep part is printed as null.
     */
    @Override
    public String toString() {
        // With IE 123, no address and description Loja, the result is "IE: 123 - Cep:null-Loja-".
        return "IE: " + this.getInscricaoEstadual() + " - Cep:" + (this.getEndereco() != null ? this.getEndereco().getCep() : null) + "-" + this.getDescricao() + "-";
    }

    /**
     * Units match by id when both ids are set and otherwise only as the same instance, so two
     * distinct new units are never equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnidadeFatTomPrestRPS)) {
            return false;
        }
        UnidadeFatTomPrestRPS castOther = (UnidadeFatTomPrestRPS) other;
        if (castOther.getIdentificador() == null || this.getIdentificador() == null) {
            return super.equals(other);
        } else {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
    }

    /**
     * The hash depends on the id alone; unsaved units share a hash, and the value shifts once the
     * id is assigned.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
        return this.getIdentificador();
    }

    /**
     * With no fetch attribute, the many-to-one default of eager applies. With no cascade, the
     * TomadorPrestadorRps is not saved with the unit. The path tomadorPrestadorRPS.identificador
     * carries the label Identificador Pessoa Transporte, while the Pessoa's own id uses
     * tomadorPrestadorRPS.pessoa.identificador.
     */
    @ManyToOne
    @JoinColumn(name = "ID_tomador_prestador_rps")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "tomadorPrestadorRPS.pessoa.identificador", name = "Identificador Pessoa"),
        @QueryFieldFinder(field = "tomadorPrestadorRPS.identificador", name = "Identificador Pessoa Transporte"),
        @QueryFieldFinder(field = "descricao", name = "Descrição Unidade Faturamento"),
        @QueryFieldFinder(field = "inscricaoEstadual", name = "Inst. Estadual Unidade Faturamento"),
        @QueryFieldFinder(field = "tomadorPrestadorRPS.pessoa.nome", name = "Nome Cliente", length = 60),
        @QueryFieldFinder(field = "tomadorPrestadorRPS.pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
        @QueryFieldFinder(field = "tomadorPrestadorRPS.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),})
    @DinamycReportMethods(name = "Tomador/Prestador RPS")
    @ForeignKey(name = "FK_UNIDADE_FAT_TOM_PREST_RPS_TO")
    public TomadorPrestadorRps getTomadorPrestadorRPS() {
        return tomadorPrestadorRPS;
    }

    public void setTomadorPrestadorRPS(TomadorPrestadorRps tomadorPrestadorRPS) {
        this.tomadorPrestadorRPS = tomadorPrestadorRPS;
    }

}
