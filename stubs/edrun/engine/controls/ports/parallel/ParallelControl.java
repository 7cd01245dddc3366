// Stand-in for the edrun engine library's ParallelControl (outside code, absent here). The
// parallel port is a device, so this offers one virtual port at 0x378 whose registers live in
// memory; the status port reads as if a loopback plug joined data bits 3-7 to status bits 3-7.
package edrun.engine.controls.ports.parallel;

import java.util.ArrayList;

public class ParallelControl
{
   public enum HostDriver
   {
      OS, VIRTUAL
   }

   static final String VIRTUAL_PORT= "LPT1_VIRTUAL_0x378";
   static final int VIRTUAL_ADDRESS= 0x378;

   static HostDriver driver= HostDriver.OS;
   int address= -1;
   int data= 0;
   boolean input= false;
   int ecpMode= 0;

   public static void setDriver(HostDriver hostDriver)
   {
      driver= hostDriver;
   }

   public ArrayList<String> getAllPorts()
   {
      ArrayList<String> ports= new ArrayList<>();
      ports.add(VIRTUAL_PORT);
      return ports;
   }

   public void setPort(int address)
   {
      this.address= address;
   }

   public boolean isPortValid()
   {
      return address == VIRTUAL_ADDRESS;
   }

   void checkPort() throws Exception
   {
      if (!isPortValid())
         throw new Exception("Invalid port address.");
   }

   public void dataPortWrite(int value) throws Exception
   {
      checkPort();
      data= value & 0xFF;
   }

   public int dataPortRead() throws Exception
   {
      checkPort();
      return data;
   }

   public int statusPortRead() throws Exception
   {
      checkPort();
      return data & 0xF8;
   }

   public void configurePortForInput() throws Exception
   {
      checkPort();
      input= true;
   }

   public void configurePortForOutput() throws Exception
   {
      checkPort();
      input= false;
   }

   public boolean isPortInput() throws Exception
   {
      checkPort();
      return input;
   }

   public boolean isPortOutput() throws Exception
   {
      checkPort();
      return !input;
   }

   public void setECPMode(int mode) throws Exception
   {
      checkPort();
      ecpMode= mode;
   }
}
